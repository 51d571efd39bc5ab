package com.cyrotec.app.push.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.cyrotec.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = RouterActivityTest.LaunchApp.class)
public class RouterActivityTest {
    /** The test host with a launch activity; its process info says the app has not started. */
    public static class LaunchApp extends TestApp {
        @Override
        public Class<? extends Activity> getLaunchActivity() {
            return Activity.class;
        }
    }

    /** A ymtpage link opened from a browser or another app reaches the router alone (no chooser). */
    @Test
    public void aYmtpageViewIntentResolvesToTheRouterAlone() {
        // The BROWSABLE category makes the query match only activities that accept links from a
        // browser.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ymtpage://com.cyrotec.app.mass/main_page")).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        // Exactly one match means no other activity declares this scheme and host, so no chooser
        // can appear.
        assertEquals(1, found.size());
        assertEquals(RouterActivity.class.getName(), found.get(0).activityInfo.name);
    }

    @Test
    public void aYmtpageLinkBeforeTheAppHasStartedOpensTheLaunchActivityWithTheLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ymtpage://com.cyrotec.app.mass/daily_recommend_users?id=3"));
        // Only create() is called, so all of the routing checked below happens in onCreate.
        ActivityController<RouterActivity> router = Robolectric.buildActivity(RouterActivity.class, link).create();

        Intent launched = shadowOf(router.get()).getNextStartedActivity();
        assertEquals(Activity.class.getName(), launched.getComponent().getClassName());
        assertTrue(launched.hasCategory(Intent.CATEGORY_LAUNCHER));
        // The link already has a query, so from_router=1 is appended with "&", and the full
        // address travels in the "ymtpage" extra.
        assertEquals("ymtpage://com.cyrotec.app.mass/daily_recommend_users?id=3&from_router=1", launched.getStringExtra("ymtpage"));
        assertTrue(router.get().isFinishing());
    }

    @Test
    public void anIntentWithoutAYmtpageAddressOpensTheLaunchActivity() {
        // The intent has no data URI at all, so this is the missing-address path.
        ActivityController<RouterActivity> router = Robolectric.buildActivity(RouterActivity.class, new Intent(Intent.ACTION_VIEW)).create();

        Intent launched = shadowOf(router.get()).getNextStartedActivity();
        assertEquals(Activity.class.getName(), launched.getComponent().getClassName());
        assertTrue(router.get().isFinishing());
    }
}
