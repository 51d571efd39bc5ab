/*
 * Fragment base for plugin screens that keeps its attaching activity and passes itself to
 * API.onHostDestroyed when destroyed. The other overridden callbacks only call the superclass.
 */
package com.cyrotec.app.dynamicload.pluginConnector;

import android.app.Activity;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.stat.pageevent.PageEventFragment;

public class PluginFragment extends PageEventFragment{
    private PluginApp pluginApp;
    public static final String FRAGMENT_INDEX_KEY = "fragment_index";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the attaching activity in attachedActivity for later use.
        this.attachedActivity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy for every fragment, unlike PluginActivity, which first checks
        // whether it is still the current activity.
        API.onHostDestroyed(this);
    }
}
