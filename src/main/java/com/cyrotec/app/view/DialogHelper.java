package com.cyrotec.app.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One shared loading dialog: showDialog opens it on the given activity with a message, hideDialog
 * closes it. A new showDialog closes the one still open first.
 */
public class DialogHelper {
    private static ProgressDialog dialog;

    public static void showDialog(Activity activity, String message) {
        hideDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
