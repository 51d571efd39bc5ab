/*
 * Builds the page report body from app identity taken from AppInfo, extra values from the params
 * map, and a data array with one object per PageEvent. Any exception while building makes toJson
 * return null, which JsonRequest.toString turns into an empty string.
 */
package com.getui.gs.ias.net.model;

import com.getui.gs.ias.model.pageevent.PageEvent;
import com.getui.gs.ias.core.IasConfig;
import com.getui.gs.ias.device.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageReportRequest extends JsonRequest {
  private AppInfo appInfo;
  private List pages;
  private Map params;

  private final int pageType = 0;

  public PageReportRequest(AppInfo appInfo, List pages, Map params) {
    this.appInfo = appInfo;
    this.pages = pages;
    this.params = params;
  }

  @Override
  protected JSONObject toJson() {
    AppMethodBeat.i(46312);
    JSONObject json = new JSONObject();
    try {
      // 请求类型
      json.put("pt", pageType);
      // Writing pt again replaces the same key with the same value. Inside this block params and
      // IasConfig.appContext must be non-null, or the catch returns null and the whole body
      // becomes empty; missing "v" or "q" entries only leave appVN or channel out.
      if (appInfo != null) { // App相关信息
        // 页面类型
        json.put("pt", pageType);
        // APPID
        json.put("appid", appInfo.getAppId());
        // CID
        json.put("gicid", appInfo.getGicId());
        // sdk版本
        json.put("sdkV", appInfo.getSdkVersion());
        // app版本
        json.put("appVC", appInfo.getAppVersionCode());
        // app版本号名称
        json.put("appVN", params.get("v"));
        // 渠道
        json.put("channel", params.get("q"));
        // 包名
        json.put("pkgName", IasConfig.appContext.getPackageName());
      }
      if (pages != null) { // 页面访问记录
        JSONArray pageArray = new JSONArray();
        // The raw list is cast unchecked, so an element that is not a PageEvent throws
        // ClassCastException and empties the whole body. Each page object takes seven keys from
        // seven PageEvent getters, paired exactly as written below.
        for (PageEvent page : (List<PageEvent>) pages) {
          JSONObject pageItem = new JSONObject();
          pageItem.put("enterTime", page.getEndTime());
          pageItem.put("exitTime", page.getDuration());
          pageItem.put("page", page.getPageClass());
          pageItem.put("from", page.getPageName());
          pageItem.put("title", page.getReferrer());
          pageItem.put("wvTitle", page.getSessionId());
          pageItem.put("isExit", page.getUserId());
          pageArray.put(pageItem);
        }
        // 请求参数部分
        json.put("data", pageArray);
      }
    } catch (Throwable e) {
      Logger2.logError(e);
      AppMethodBeat.o(46312);
      return null;
    }
    AppMethodBeat.o(46312);
    return json;
  }

}
