/*
 * Checks the round trip of a plugin activity through the host's stubs: resolveIntent rewrites an
 * intent for a plugin page to a host stub activity picked by the page's launch mode, and
 * PluginInstrumentation.newActivity turns the stub intent back into the plugin's class, restoring
 * the original component and keeping the extras. The plugin is registered by hand in PluginHolder
 * with the test class loader and the app's resources, so no apk is parsed. A second case shows a
 * bare stub intent falling back to SplashActivity.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.ymtinternal.core.runtime.PluginContextWrapper;
import com.cyrotec.app.dynamicload.ymtinternal.core.runtime.PluginInstrumentation;
import com.cyrotec.app.mass.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentResolverTest {
    /** A plugin page; the test class path stands for the plugin's loaded dex. */
    public static class UserPage extends Activity {
    }

    /** A plugin page's intent goes out on a stub activity and comes back as the plugin's own class and context. */
    @Test
    public void pluginActivityIsStartedOnStubAndRestored() throws Exception {
        PluginManager.getInstance().init();
        PluginHolder holder = PluginHolder.getInstance();
        // The holder's resources and class loader are used when the plugin page is created; the
        // test class loader can load UserPage.
        holder.pluginResources = RuntimeEnvironment.getApplication().getResources();
        holder.classLoader = getClass().getClassLoader();
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "com.cyrotec.app.mass.user";
        packageInfo.applicationInfo = new ApplicationInfo();
        ActivityInfo page = new ActivityInfo();
        page.name = UserPage.class.getName();
        // singleTop is why the resolved intent targets an ActivityStub$SingleTop stub.
        page.launchMode = ActivityInfo.LAUNCH_SINGLE_TOP;
        page.theme = android.R.style.Theme_DeviceDefault;
        packageInfo.activities = new ActivityInfo[]{page};
        PluginPackage pluginPackage = new PluginPackage("/plugins/user.apk", packageInfo);
        pluginPackage.setAppOnCreate(true);
        holder.pluginPackages.put(packageInfo.packageName, pluginPackage);

        Intent intent = PluginManager.getInstance().createComponentIntent(packageInfo.packageName, UserPage.class.getName());
        intent.putExtra("id", 42);
        Intent resolved = PluginManager.getInstance().resolveIntent(intent);
        // The intent now targets a stub in the host package instead of the plugin page.
        assertEquals(new ComponentName("com.cyrotec.app.mass", "com.cyrotec.app.dynamicload.stub.ActivityStub$SingleTop0"), resolved.getComponent());

        // Given the stub class name, newActivity returns UserPage and rewrites resolved in place
        // back to the plugin component, as the next checks show.
        Activity activity = PluginInstrumentation.getInstance().newActivity(getClass().getClassLoader(), resolved.getComponent().getClassName(), resolved);
        assertTrue(activity instanceof UserPage);
        assertEquals(new ComponentName(packageInfo.packageName, UserPage.class.getName()), resolved.getComponent());
        assertEquals(42, resolved.getIntExtra("id", 0));

        // onCreate passes through the hooked instrumentation, which gives the page the plugin's context.
        UserPage created = Robolectric.buildActivity(UserPage.class, resolved).create().get();
        assertTrue(created.getBaseContext() instanceof PluginContextWrapper);
    }

    /** A stub relaunched without the plugin extra, after a host page was started with extras, falls back to the splash. */
    @Test
    public void stubWithoutPluginExtraFallsBackToSplash() throws Exception {
        PluginManager.getInstance().init();
        // A host page started with extras comes before the bare stub relaunch below.
        PluginManager.getInstance().resolveIntent(new Intent().setClassName("com.cyrotec.app.mass", SplashActivity.class.getName()).putExtra("from", "push"));

        Intent stub = new Intent().setClassName("com.cyrotec.app.mass", "com.cyrotec.app.dynamicload.stub.ActivityStub$SingleTop0");
        // The stub intent carries no plugin component, so newActivity creates SplashActivity
        // instead and marks the intent with redirect_splash.
        Activity activity = PluginInstrumentation.getInstance().newActivity(getClass().getClassLoader(), stub.getComponent().getClassName(), stub);
        assertTrue(activity instanceof SplashActivity);
        assertTrue(stub.hasExtra("redirect_splash"));
    }
}
