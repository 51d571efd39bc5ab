/*
 * Drives CommonUIManager through each kind of feedback it offers: a plain toast, an alert dialog,
 * a score toast, a progress dialog and a popup event. Everything is shown on a Robolectric
 * activity that the test host reports as current. Each result is then checked through
 * Robolectric's toast and dialog shadows, or on the RxEvents bus.
 */
package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cyrotec.app.R;
import com.cyrotec.app.TestApp;
import com.cyrotec.app.rxbus.RxEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonUIManagerTest.UiApp.class)
public class CommonUIManagerTest {

    /** The test host with a current activity, which CommonUIManager shows everything on. */
    public static class UiApp extends TestApp {
        /**
         * Static, because the manager asks the application for the current activity and not the
         * test, so the test sets it here before any call.
         */
        static Activity current;

        @Override
        public Activity getCurrentActivity() {
            return current;
        }
    }

    @Test
    public void toastsDialogsAndPopupsAreShownAsAsked() {
        UiApp.current = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUIManager ui = CommonUIManager.getCommonUIManager();

        // Type 0 with no link gives a plain toast carrying the text.
        ui.showUserMessage(0, "已保存", null);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        // Type 1 with a link gives an alert dialog whose message is the given text.
        ui.showUserMessage(1, "去认证", "ymtpage://com.cyrotec.app.mass/verify");
        assertEquals("去认证", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ui.showAddScore("签到", 5);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_add_score_msg);
        TextView score = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_added_score);
        // The score toast shows the label with a trailing "+" in one view and the number alone in
        // another, so "5" appears as its own text.
        assertEquals("签到+", message.getText().toString());
        assertEquals("5", score.getText().toString());

        ui.showProgressDialog(UiApp.current, "加载中");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // updateUI dismisses the progress dialog opened just before it.
        ui.updateUI();
        assertFalse(loading.isShowing());

        List<String> popups = new ArrayList<>();
        // The subscription is made before showPopup so the list collects the text posted on the
        // "SHOW_COMMON_POUP" topic. The popup is asserted as an event, not as a drawn view.
        RxEvents.getInstance().asObservable(String.class, "SHOW_COMMON_POUP").subscribe(popups::add);
        ui.showPopup("新消息");
        assertEquals(Arrays.asList("新消息"), popups);
    }
}
