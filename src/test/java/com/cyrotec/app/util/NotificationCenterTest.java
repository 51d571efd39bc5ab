/*
 * Checks that AppActivityManager, once its activity callbacks are registered, posts a foregrounded
 * event through NotificationCenter when an activity starts and a backgrounded event after it
 * stops. Each observer must get only the names it registered for. The background event is looked
 * for only after the main looper has been run one second ahead.
 */
package com.cyrotec.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;


import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyrotec.app.mass.YMTAppTest.App.class)
public class NotificationCenterTest {

    /** AppActivityManager's foreground and background events reach only the observers of each name. */
    @Test
    public void activityEventsReachObserversOfTheirNameOnly() {
        List<String> foreground = new ArrayList<>();
        List<String> background = new ArrayList<>();
        // One observer can list several names; the second name is never posted here, so the list
        // ends with exactly one entry.
        NotificationCenter.getInstance().addObserver((name, info) -> foreground.add(name),
                AppActivityManager.foregroundedEventName, "UserAccountIdChangedEvent");
        NotificationCenter.getInstance().addObserver((name, info) -> background.add(name),
                AppActivityManager.backgroundedEventName);
        // This must happen before the activity is built, or its start goes unseen.
        AppActivityManager.getInstance().registerActivityCallbacks();

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(Arrays.asList(AppActivityManager.foregroundedEventName), foreground);
        assertTrue(background.isEmpty());

        activity.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(AppActivityManager.backgroundedEventName), background);
        // Stopping the activity does not post the foregrounded event again.
        assertEquals(1, foreground.size());
    }
}
