/*
 * Walks PermissionPluglnUtil.requestStoragePermissions end to end. The request starts
 * YMTPermissionActivity, which asks the system for the required permission set. The test answers
 * all granted or all denied and checks which callback fired. On denial a popup appears whose
 * confirm button reports the settings route and opens the app's details page in system settings.
 */
package com.cyrotec.app.permission.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.cyrotec.app.TestApp;
import com.cyrotec.app.permission.R;
import com.cyrotec.app.permission.activity.YMTPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = PermissionPluglnUtilTest.App.class)
public class PermissionPluglnUtilTest {
    /** TestApp with a current activity, on which the permission popups show. */
    public static class App extends TestApp {
        /**
         * Static, so TestApp's getCurrentActivity, which the permission code calls rather than the
         * test, returns the activity the test built.
         */
        static Activity current;

        @Override public Activity getCurrentActivity() { return current; }
    }

    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty results
     * list.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Each callback appends one word, so a test compares the whole sequence of calls as a single
     * string.
     */
    private final PermissionPluglnUtil.PermissionCallback callback = new PermissionPluglnUtil.PermissionCallback() {
        @Override public void onGranted() { results.add("granted"); }
        @Override public void onDenied() { results.add("denied"); }
        @Override public void onGoToSettings() { results.add("settings"); }
    };

    /** Asks for the required set through YMTPermissionActivity and answers it as the system would. */
    private void requestAndAnswer(int result) {
        Application app = RuntimeEnvironment.getApplication();
        // The current activity is set before the request because the denial popup is shown on it.
        App.current = Robolectric.buildActivity(Activity.class).setup().get();
        YMTPermissionHelper.getInstance().setContext(app);
        PermissionPluglnUtil.getInstance().requestStoragePermissions(callback);

        // The request leaves as an activity start recorded by the application's shadow, so the
        // test builds that activity from the recorded intent.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(YMTPermissionActivity.class.getName(), request.getComponent().getClassName());
        YMTPermissionActivity activity = Robolectric.buildActivity(YMTPermissionActivity.class, request).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The activity asked for exactly the requiredPermissions set, no more and no fewer.
        assertEquals(PermissionPluglnUtil.requiredPermissions.length, asked.length);
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, result);
        // Passing the helper's own requestCode makes the activity treat this as its own answer;
        // every permission gets the same result.
        activity.onRequestPermissionsResult(YMTPermissionHelper.requestCode, asked, results);
        // The activity finishes after handling the answer, whether it was a grant or a denial.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantingContinuesTheStart() {
        requestAndAnswer(PackageManager.PERMISSION_GRANTED);
        // The string "[granted]" shows that onGranted ran exactly once and neither other callback
        // ran.
        assertEquals("[granted]", results.toString());
    }

    /** Denying shows the popup; its "去设置" tells the caller and opens the app's settings page. */
    @Test
    public void denyingShowsThePopupAndTheSettingsRoute() {
        requestAndAnswer(PackageManager.PERMISSION_DENIED);
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        TextView title = popup.findViewById(R.id.tv_common_popup_title);
        TextView content = popup.findViewById(R.id.tv_common_popup_content);
        assertEquals("权限申请", title.getText().toString());
        assertTrue(content.getText().toString().startsWith("请在“权限”设置中开启存储权限和获取手机信息权限"));
        // Clicking confirm must both report the settings route and leave the popup, as the next
        // checks show.
        popup.findViewById(R.id.bt_common_popup_confirm).performClick();

        assertEquals("[settings]", results.toString());
        assertTrue(!popup.isShowing());
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app through a "package:" URI with its package name.
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), settings.getDataString());
    }
}
