/*
 * Base activity for plugin screens that can borrow a loaded package's resources, assets, class
 * loader and theme once a PackageHolder is set through overridePackageHolder, and otherwise falls
 * back to the activity's own. Lifecycle callbacks log each transition under a tag taken from
 * getStatPageName, or from the class name when that is empty. onResume and onPause report page
 * start and end to YMTClickAgent with the same tag. Launches hook instrumentation and slide in
 * from the right, and finish slides back the other way. Static helpers build launch intents
 * through PluginManager.createComponentIntent.
 */
package com.cyrotec.app.dynamicload.pluginConnector;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.base.R;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.pluginConnector.interfaces.IPluginFragmentContext;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.stat.YMTClickAgent;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

public class PluginActivity extends PageEventActivity implements IPluginFragmentContext {
    private static PluginApp pluginApp;
    private boolean launched;
    PackageHolder mPackageHolder;

    public static Intent newIntent(Class<? extends Activity> targetActivity) {
        // The package is derived by removing ".activity" from the target class's package name,
        // e.g. a class in com.example.shop.activity yields com.example.shop.
        return PluginManager.getInstance().createComponentIntent(targetActivity.getPackage().getName().replace(".activity", ""), targetActivity.getName());
    }

    public Intent createIntent(Class<? extends Activity> targetActivity) {
        // Unlike newIntent, the package comes from this activity's base context, not from the
        // target class.
        return PluginManager.getInstance().createComponentIntent(this.getBaseContext().getPackageName(), targetActivity.getName());

    }

    public static Intent createIntentForPackage(String packageName, Class<? extends Activity> targetActivity) {
        return PluginManager.getInstance().createComponentIntent(packageName, targetActivity.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("activityChange", getLogTag() + " onCreate");
        LogUtil.logInfo("launch_stat", this.getClass().getName() + " onCreate");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The PluginManager hook is installed before super starts the launch, on every call of
        // this overload.
        PluginManager.getInstance().hookInstrumentation(getActivity());
        super.startActivityForResult(intent, requestCode, options);
        // The forward slide is set after the launch; finish uses the mirrored pair.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onPause() {
        String statPageName = getStatPageName();
        // The page is ended before super.onPause, so it pairs with the startPage call made after
        // super.onResume.
        YMTClickAgent.endPage(
                TextUtils.isEmpty(statPageName) ? getClass().getName(): statPageName);
        super.onPause();
        YMTClickAgent.pauseActivity(this);
        Log.i("activityChange", getLogTag() + " onPause");
    }

    private String getLogTag(){
        String statPageName = getStatPageName();
        return TextUtils.isEmpty(statPageName) ? getClass().getName(): statPageName;
    }

    @Override
    public void onResume() {
        super.onResume();
        YMTClickAgent.resumeActivity(this);
        Log.i("activityChange", getLogTag() + " onResume");
        String statPageName = getStatPageName();
        // Falls back to the class name because getStatPageName returns "" unless a subclass
        // overrides it.
        YMTClickAgent.startPage(
                TextUtils.isEmpty(statPageName) ? getClass().getName(): statPageName);
        LogUtil.logInfo("launch_stat", this.getClass().getName() + " onResume");
    }

    @Override
    public void finish() {
        super.finish();
        Log.i("activityChange", getLogTag() + " finish");
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("activityChange", getLogTag() + " onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("activityChange", getLogTag() + " onDestroy");
        // API is notified only when the app's current activity is not an instance of this class;
        // if another instance of the same class is current, the call is skipped.
        if(!this.getClass().isInstance(BaseYMTApp.getApp().getCurrentActivity())){
            API.onHostDestroyed(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("activityChange", getLogTag() + " onStop");

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public void callHome() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(homeIntent);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public Resources getResources() {
        // Until a PackageHolder is set, or after it is set to null, the framework's own resources
        // are returned. The same rule applies to getClassLoader and getAssets.
        return mPackageHolder == null ? super.getResources() : mPackageHolder.getResources();
    }

    @Override
    public ClassLoader getClassLoader() {
        return mPackageHolder == null ? super.getClassLoader() : mPackageHolder.getClassLoader();
    }


    @Override
    public AssetManager getAssets() {
        return mPackageHolder == null ? super.getAssets() : mPackageHolder.getAssetManager();
    }

    @Override
    public Resources.Theme getTheme() {
        if (mPackageHolder == null) {
            return super.getTheme();
        }
        // A new Theme is built from the holder's resources on every call, and it copies the
        // attributes of the activity's own theme.
        Resources.Theme oldTheme = super.getTheme();
        Resources.Theme couldUsingTheme = mPackageHolder.getResources().newTheme();
        couldUsingTheme.setTo(oldTheme);
        return couldUsingTheme;
    }

    @Override
    public String getStatPageName() {
        // Returning "" makes logs and stats use the class name; subclasses override this to give a
        // page name.
        return "";
    }

    @Override
    public PackageHolder getPackageHolder() {
        return mPackageHolder;
    }

    @Override
    public void overridePackageHolder(PackageHolder packageHolder) {
        // Replacing the holder takes effect at once for later getResources, getAssets,
        // getClassLoader and getTheme calls.
        mPackageHolder = packageHolder;
    }

    public Activity getActivity(){
        return this;
    }
}
