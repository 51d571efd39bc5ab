/*
 * Contract for a page that reports its own stag, the combined stag of the current page, the owning
 * page, an API tag, and gathers stags to merge.
 */
package com.cyrotec.app.internet.stag;

public interface IStagPage {

    /**
     * 获取当前页面的stagId
     *
     * @return 当前页面stag
     */
    String getCurrentAllStag();
    
    /**
     * 获取当前页面自身的stag
     */
    String getMyStag();
    
    /**
     * 根据当前页面返回对应的stagPage
     */
    IStagPage getCurrentStagPage();
    
    /**
     * @return apiTag
     */
    String getApiTag();

    /**
     * 加入到合并stag集合中
     */
    void putMergeStag(String stag);

}
