/*
 * Shows app-wide user feedback (toasts, confirmation dialogs, a score toast, a progress dialog and
 * popup requests) against whichever activity BaseYMTApp reports as current. Most visual methods
 * first read the current activity, return silently when there is none, and post their work to that
 * activity's UI thread, so callers need not be on it. Progress-dialog show and hide are delegated
 * to DialogHelper. Popup requests are published on the RxEvents bus rather than drawn here. Apart
 * from the single instance handed out by getCommonUIManager, the class keeps no state.
 */
package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotec.app.R;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.ICommonUIProvider;
import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;
import com.cyrotec.app.view.DialogHelper;

public class CommonUIManager implements ICommonUIProvider {
    /**
     * Shared instance, null until the first getCommonUIManager call creates it.
     */
    private static volatile CommonUIManager instance = null;

    private CommonUIManager() {
    }

    /**
     * Returns the shared instance, building it on the first call when none exists yet.
     */
    public static CommonUIManager getCommonUIManager() {
        if (instance == null) {
            instance = new CommonUIManager();
        }

        return instance;
    }

    /**
     * Type 0 shows a centered short toast. Any other type shows a dialog whose positive button
     * opens the intent resolved from url. Type 1 also finishes an activity after the launch. For
     * example, type 2 opens the url but leaves the current activity running.
     */
    @Override
    public void showUserMessage(final int type, final String message, final String url) {
        // With no current activity there is no UI thread to post to, so the message is dropped.
        if (BaseYMTApp.getApp().getCurrentActivity() == null) {
            return;
        }
        BaseYMTApp.getApp().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (type == 0) {
                    ToastUtil.showCenterShortToast(message);
                } else {
                    // The dialog is built on the activity that is current when the runnable runs,
                    // fetched again at that point rather than captured earlier.
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseYMTApp.getApp().getCurrentActivity());

                    builder.setMessage(message)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Failures in resolving url or starting the activity are
                                    // logged and swallowed, so a bad url never crashes the click.
                                    try {
                                        Intent intent = YmtRouter.resolveIntent(url);
                                        // The current activity is read again at click time because
                                        // it may have changed since the dialog appeared. If it is
                                        // null, nothing is launched.
                                        if (BaseYMTApp.getApp().getCurrentActivity() != null) {
                                            BaseYMTApp.getApp().getCurrentActivity().startActivity(intent);
                                            // Only type 1 finishes the activity, read once more
                                            // after startActivity returns.
                                            if (type == 1)
                                                BaseYMTApp.getApp().getCurrentActivity().finish();
                                        }
                                    } catch (Exception e) {
                                        LocalLog.log(e);
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog
                                    dialog.dismiss();
                                }
                            });
                    // Create the AlertDialog object and show it
                    builder.create().show();
                }
            }
        });
    }

    /**
     * 奖励分数 tip
     *
     * @param score 积分数量
     */
    @Override
    public void showAddScore(final String message, final int score) {
        // Captured once so the same activity supplies the UI thread, the Toast context and the
        // offset resources.
        final Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inflated from the application context with no parent, since a Toast's custom
                // view has no enclosing layout.
                LayoutInflater inflaterr = LayoutInflater.from(BaseYMTApp.getContext());
                final View addScoreLay = inflaterr.inflate(R.layout.view_user_added_score_popup, null);

                ((TextView) addScoreLay.findViewById(R.id.tv_add_score_msg)).setText(TextUtils.isEmpty(message) ? "+" : (message + "+"));
                ((TextView) addScoreLay.findViewById(R.id.tv_added_score)).setText(score + "");

                // A Toast with a custom view instead of text, so message and score appear in the
                // popup layout.
                Toast toast = new Toast(activity);
                toast.setView(addScoreLay);

                // Anchored to the bottom, raised by the px_190 dimension of the posting activity's
                // resources.
                toast.setGravity(Gravity.BOTTOM, 0, activity.getResources().getDimensionPixelSize(R.dimen.px_190));
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    /**
     * Passes activity and message straight to DialogHelper; dismissProgressDialog hides it again.
     */
    @Override
    public void showProgressDialog(Activity activity, String message) {
        DialogHelper.showDialog(activity, message);
    }

    @Override
    public void dismissProgressDialog() {
        DialogHelper.hideDialog();
    }

    /**
     * Called when an API response arrives (on a worker thread): the progress dialog that covered
     * the request is dismissed on the UI thread of the current activity.
     */
    @Override
    public void updateUI() {
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // dismissProgressDialog only calls DialogHelper.hideDialog, so this method just
                // moves that call onto the UI thread.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void showPopup(String message) {
        // Nothing is drawn here. The message is posted on RxEvents under the key
        // "SHOW_COMMON_POUP" for whichever subscriber handles it.
        RxEvents.getInstance().post("SHOW_COMMON_POUP", message);
    }
}
