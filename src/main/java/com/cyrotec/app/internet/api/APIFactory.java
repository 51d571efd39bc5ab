/*
 * Chooses an APIFetch for a tag: IStagPage is checked before View, so an object that is both goes
 * to APIStagPageFetch. Any other tag falls back to the current activity when it is an IStagPage,
 * else to APIStagPageFetch(null).
 */
package com.cyrotec.app.internet.api;

import android.view.View;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.stag.IStagPage;

public class APIFactory {
    public static APIFetch getApiInstance(Object tag) {
        if (tag instanceof IStagPage) {
            return new APIStagPageFetch((IStagPage) tag);
        } else if (tag instanceof View) {
            return new APIViewFetch((View) tag);
        } else if (BaseYMTApp.getApp().getCurrentActivity() != null) {
            if (BaseYMTApp.getApp().getCurrentActivity() instanceof IStagPage) {
                return new APIStagPageFetch((IStagPage) BaseYMTApp.getApp().getCurrentActivity());
            }
        }
        return new APIStagPageFetch(null);
    }
}
