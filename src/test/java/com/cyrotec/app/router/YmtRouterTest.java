package com.cyrotec.app.router;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.ActionReturn;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.interfaces.PluginRouter;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyrotec.app.TestApp.class)
public class YmtRouterTest {
    private final List<String> dispatched = new ArrayList<>();

    /** Stands for a loaded plugin's PluginActionRouter. */
    private class RecordingRouter implements PluginRouter {
        private final String packageName;

        RecordingRouter(String packageName) {
            this.packageName = packageName;
        }

        @Override public ActionReturn dispatchAction(String action, Map<String, String> params) {
            dispatched.add(packageName + " " + action + " " + new TreeMap<>(params));
            return new ActionReturn();
        }

        @Override public ActionReturn dispatchIntent(Intent intent) {
            return new ActionReturn();
        }

        @Override public void attachPackage(PluginPackage pluginPackage) {
        }
    }

    private void loadPlugin(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        PluginPackage pluginPackage = new PluginPackage("/plugins/" + packageName + ".apk", info);
        pluginPackage.setPluginRouter(new RecordingRouter(packageName));
        PluginHolder.getInstance().pluginPackages.put(packageName, pluginPackage);
    }

    /** ymtpopup:// and ymtmp:// go to the preload plugin's router, ymtaction:// to the plugin it names. */
    @Test
    public void urlsReachTheNamedPluginsRouter() {
        PluginManager.getInstance().init();
        loadPlugin("com.cyrotec.app.mass.preload");
        loadPlugin("com.cyrotec.app.mass.user");

        YmtRouter.dispatchUrl("ymtpopup://hello", -1);
        YmtRouter.dispatchUrl("ymtmp://shop_42?from=home", -1);
        YmtRouter.dispatchUrl("ymtaction://com.cyrotec.app.mass.user/verify?phone=138", -1);
        ActionReturn missing = YmtRouter.performAction("com.cyrotec.app.mass.absent", "open", new TreeMap<String, String>());

        assertEquals("[com.cyrotec.app.mass.preload YMTPOPUP {content=hello}, "
                + "com.cyrotec.app.mass.preload YMTMP {from=home, mp_id=shop_42}, "
                + "com.cyrotec.app.mass.user verify {phone=138}]", dispatched.toString());
        assertEquals(ActionReturn.NOTFOUND, missing.status);
    }
}
