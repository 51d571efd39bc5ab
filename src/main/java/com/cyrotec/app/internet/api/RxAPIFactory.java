/*
 * Picks an IRxAPI the same way APIFactory picks an APIFetch: IStagPage is checked before View,
 * then the current activity is used if it is an IStagPage. Every other case, including a null tag
 * with no current activity, yields RxStagPageAPI with a null page.
 */
package com.cyrotec.app.internet.api;

import android.view.View;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.stag.IStagPage;

public class RxAPIFactory {
    public static IRxAPI getRxAPI(Object tag) {
        IRxAPI rxAPI;
        if (tag instanceof IStagPage) {
            rxAPI = new RxStagPageAPI((IStagPage) tag);
        } else if (tag instanceof View) {
            rxAPI = new RxViewAPI((View) tag);
        } else if (BaseYMTApp.getApp().getCurrentActivity() != null) {
            if (BaseYMTApp.getApp().getCurrentActivity() instanceof IStagPage) {
                rxAPI = new RxStagPageAPI((IStagPage) BaseYMTApp.getApp().getCurrentActivity());
            } else {
                rxAPI = new RxStagPageAPI(null);
            }
        } else {
            rxAPI = new RxStagPageAPI(null);
        }
        return rxAPI;
    }
}
