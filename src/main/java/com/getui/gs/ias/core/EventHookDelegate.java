/*
 * Wraps a view's accessibility delegate and turns click notifications into recorded custom events.
 * sendAccessibilityEvent forwards every call to the wrapped delegate. For clicks, it records every
 * click when IasConfig.alwaysCollectEnable is set. Otherwise it records only clicks whose view
 * path matches a configured entry, and only while a configured page is among the current parent
 * paths. recordEvent hashes appId2, the truncated app name and the path into the event id and
 * passes the event to CoreManager.
 */
package com.getui.gs.ias.core;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

import com.getui.gs.ias.response.PageViewInfo;
import com.getui.gs.ias.device.AndroidUtils;
import com.getui.gs.ias.device.HashUtil;
import com.getui.gs.ias.device.Logger2;
import com.getui.gs.ias.entities.Event;
import com.getui.gs.ias.floatwindow.PathUtil;

public class EventHookDelegate extends View.AccessibilityDelegate {
    /**
     * Original delegate of the host view; when it is null, nothing is forwarded.
     */
    private View.AccessibilityDelegate delegate = null;


    public EventHookDelegate(View.AccessibilityDelegate delegate) {
        this.delegate = delegate;
    }

    private void recordEvent(String path){
        Event event = new Event();
        // The same path under the same app name always gives the same hashed id, so repeated
        // clicks on one view share an event id.
        String pageId = IasConfig.appId2+ AndroidUtils.truncateToDepth(IasConfig.appName) + path;
        Logger2.logInfo("事件md5之前的id是 ：：："+ pageId);
        event.setEventId(HashUtil.hash(pageId));
        event.setBeginTime(System.currentTimeMillis());
        event.setProperties(null);
        event.setType(1);
        event.setCategory(1);

        CoreManager.getInstance().recordCustomEvent(event);
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        return super.getAccessibilityNodeProvider(host);
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        super.sendAccessibilityEvent(host, eventType);
        // Throwable is caught and logged, so a failure while forwarding or matching does not reach
        // the code that dispatched the accessibility event.
        try {
            if (delegate != null) {
                delegate.sendAccessibilityEvent(host, eventType);
            }
            if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED){
                if (IasConfig.alwaysCollectEnable){
                    Logger2.logInfo("全量采集 所有点击事件都上传");
                    String path = PathUtil.getPath(host);
                    recordEvent(path);
                }else {
                    //判断当前页面是否对应
                    if (IasConfig.baseConfigs == null ||IasConfig.baseConfigs.size() ==0){
                        Logger2.logInfo("圈选列表为空 点击事件不做处理");
                        return;
                    }

                    boolean isCurrent =  false;
                    for (PageViewInfo pageViewInfo : IasConfig.baseConfigs){
                        // The break ends only this scan of parent paths; the outer loop keeps
                        // going, but isCurrent stays true once it is set.
                        for (String pageId : (java.util.List<String>) AndroidUtils.getParentPaths()){
                            if (pageViewInfo.getPageId().equals(pageId)){
                                isCurrent = true;
                                break;
                            }
                        }
                    }
                    if (!isCurrent){
                        Logger2.logInfo("所在页面没有对应控件 点击事件不做处理");
                        return;
                    }
                            String path = PathUtil.getPath(host);
                            Logger2.logInfo("hook 该点击事件 当前path为"+path+ "当前页面：："+ IasConfig.appName);
                            // Each config entry whose viewId equals the path records its own
                            // event, so duplicate entries record one click more than once.
                            for (PageViewInfo clickViewInfo : IasConfig.baseConfigs){
                                if (clickViewInfo.getViewId().equals(path)){
                                    Logger2.logInfo("page id 和view id 都匹配， 保存信息到数据库");
                                    recordEvent(path);
                                }
                            }
                }

            }
        } catch (Throwable t) {
            Logger2.logError(t);
        }
    }

}
