package com.getui.gs.ias.core;

import android.app.Activity;
import android.view.ViewGroup;

/** Periodic web-view check: a changed web page counts as a page change. */
class TitleFetchTask implements Runnable {
    final ActivityPageResolver resolver;
    final ViewGroup webView;
    final Activity activity;

    TitleFetchTask(ActivityPageResolver resolver, ViewGroup webView, Activity activity) {
        this.resolver = resolver;
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public void run() {
        resolver.callback.schedulePageCheck();
    }
}
