package com.cyrotec.app.stat.pageevent;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.stag.IStagPage;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;

/**
 * Base activity of the app's screens. It names its page (@PageName, @PageID), remembers the page
 * the user came from, holds the innermost visible PageEventFragment and becomes the app's current
 * activity when resumed. When it is left while no page fragment reports for it, it reports its own
 * page_event to the stat log.
 */
public class PageEventActivity extends FragmentActivity implements IStagPage {
    /**
     * The innermost visible page fragment, set by PageEventFragment.registerAsActivityFragment.
     */
    public PageEventFragment pageEventFragment;

    /**
     * The page the user left last, in any activity. The next activity created takes it as its
     * last page: the old activity's onPause runs before the new one's onCreate.
     */
    private static String leftPageName = "";
    private static String leftPageId = "";
    private static String leftRefExt = "";

    private String lastPageName = "";
    private String lastPageId = "";
    private String lastRefExt = "";
    /**
     * The stag handed over by the opener in the intent extra "stag", and the stags merged in
     * since.
     */
    private String pre_stag = "";
    private String merge_stag = "";
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastPageName = leftPageName;
        lastPageId = leftPageId;
        lastRefExt = leftRefExt;
        String stag = getIntent() == null ? null : getIntent().getStringExtra(StagManager.stagKey);
        pre_stag = stag == null ? "" : stag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseYMTApp.getApp().setCurrentActivity(this);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        leftPageName = getAllPageName();
        leftPageId = getAllPageId();
        leftRefExt = getAllRefExt();
        if (pageEventFragment == null) {
            reportPageEnd();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        StagManager.removePage(this);
        super.onDestroy();
    }

    /**
     * Reports the time since onResume as this page's page_event, with the page it came from.
     */
    private void reportPageEnd() {
        if (startTime == 0) {
            return;
        }
        LogEntity entity = PageEventFragment.buildEntityWithStag(getPageName(), getAllPageId(), getAllRefExt(),
                lastPageName, lastPageId, lastRefExt, System.currentTimeMillis() - startTime, "native", 0, "", null);
        startTime = 0;
        LogUtil.logDebugTransition("page_event", entity.getPayload());
        UpLogManager.getInstance().pushEntity(entity);
    }

    /**
     * The page alias from @PageName, "" without one. Subclasses override it to name the page.
     */
    public String getStatPageName() {
        PageName pageName = getClass().getAnnotation(PageName.class);
        return pageName == null ? "" : pageName.value();
    }

    /**
     * The stat page name, or the class name without the package when there is none.
     */
    public String getPageName() {
        String statPageName = getStatPageName();
        return TextUtils.isEmpty(statPageName) ? getClass().getName().replace(getPackageName(), "") : statPageName;
    }

    /**
     * The page id from @PageID, "" without one.
     */
    public String getPageId() {
        PageID pageId = getClass().getAnnotation(PageID.class);
        return pageId == null ? "" : pageId.value();
    }

    /**
     * With a page fragment: activityPageName$fragmentPageName; otherwise the page name.
     */
    public String getAllPageName() {
        return pageEventFragment != null ? pageEventFragment.getFullPageName() : getPageName();
    }

    /**
     * With a page fragment: activityPageId.parentTag.fragmentTag; otherwise the page id.
     */
    public String getAllPageId() {
        if (pageEventFragment != null) {
            return pageEventFragment.getPageFullPath();
        }
        String pageId = getPageId();
        return pageId == null ? "" : pageId;
    }

    public String getAllRefExt() {
        return pageEventFragment != null ? pageEventFragment.getPageNameForLog() : getStatPageName();
    }

    public String getLastPageName() {
        return lastPageName;
    }

    public String getLastPageId() {
        return lastPageId;
    }

    public String getLastRefExt() {
        return lastRefExt;
    }

    public String getPre_stag() {
        return pre_stag;
    }

    public String getMerge_stag() {
        return merge_stag;
    }

    @Override
    public String getCurrentAllStag() {
        return pageEventFragment != null ? pageEventFragment.getCurrentAllStag() : getMyStag();
    }

    @Override
    public String getMyStag() {
        return StagManager.mergeStagJson(pre_stag, merge_stag);
    }

    @Override
    public IStagPage getCurrentStagPage() {
        return pageEventFragment != null ? pageEventFragment : this;
    }

    @Override
    public String getApiTag() {
        return toString();
    }

    @Override
    public void putMergeStag(String stag) {
        merge_stag = StagManager.mergeStagJson(merge_stag, stag);
    }
}
