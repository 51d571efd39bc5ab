/*
 * Shows at most one alert dialog at a time on the app's current activity, and turns failed network
 * responses into tip dialogs. createDialog points every button at one shared click handler. That
 * handler dismisses the dialog and calls the caller's listener stored for it in dialogListeners.
 * Dismissal then runs releaseDialog, which clears the tracked dialog and the isDialogShowing
 * guard. While the guard is set, new requests return null unless the activity that showed the
 * current dialog is finishing.
 */
package com.cyrotec.app.internet.ymtinternal.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.DataResponse;

import java.util.HashMap;

public class AlertViewFactory {
    /**
     * Volatile together with the double-checked lock in getInstance, so concurrent first calls
     * create only one instance.
     */
    private static volatile AlertViewFactory instance;
    /**
     * Set on the first network-error tip and never cleared here, so that tip appears at most once
     * for the life of the instance.
     */
    boolean networkErrorShown = false;
    Resources resources;
    // Shared button handler: dismisses the dialog and forwards the click to the listener registered for that button
    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            // A dialog with no entry, or no listener for the clicked button, is just closed.
            Listeners listeners = dialogListeners.get(dialog);
            if (listeners != null) {
                if (which == DialogInterface.BUTTON_POSITIVE && listeners.positiveListener != null) {
                    listeners.positiveListener.onClick(dialog, which);
                } else if (which == DialogInterface.BUTTON_NEGATIVE && listeners.negativeListener != null) {
                    listeners.negativeListener.onClick(dialog, which);
                } else if (which == DialogInterface.BUTTON_NEUTRAL && listeners.neutralListener != null) {
                    listeners.neutralListener.onClick(dialog, which);
                }

            }

            // Once no dialog has a listener entry left, the guard is cleared so the next
            // createDialog can show. releaseDialog repeats this removal on dismissal without harm.
            dialogListeners.remove(dialog);
            if (dialogListeners.isEmpty()) {
                isDialogShowing = false;
            }
        }
    };
    /**
     * One-dialog guard: createDialog returns null while this is true.
     */
    boolean isDialogShowing = false;
    /**
     * Keyed by dialog instance. Entries exist only for dialogs built with at least one button
     * text.
     */
    HashMap<AlertDialog, Listeners> dialogListeners = new HashMap<>();
    /**
     * The last dialog shown and its activity, used to spot a stale guard when that activity is
     * finishing.
     */
    AlertDialog shownDialog;
    Activity shownActivity;

    private AlertViewFactory() {
    }

    public static AlertViewFactory getInstance() {
        if (instance == null) {
            synchronized (AlertViewFactory.class) {
                if (instance == null) {
                    instance = new AlertViewFactory();
                }
            }
        }

        return instance;
    }

    private void showWeakSignalTip() {
        showTip("信号不好，请您稍后再试。");
    }

    private void showNetworkError() {
        if (!networkErrorShown) {
            networkErrorShown = true;
            showTip("联网出错了啊:( 请您检查您的网络设置吧");
        }
    }

    private void showServerOverloaded() {
        showTip("不好意思！我们的服务器已经超负荷工作了，需要做一些休整。请您稍后使用，给您造成的不便请您谅解！");
    }

    private void showBackendUnavailable() {
        showTip("后端服务器地址不可用");
    }

    /**
     * Clears the one-dialog guard without touching dialogListeners; the other paths that clear it
     * are the button handler and the dialog's dismissal.
     */
    public void resetDialogShowing() {
        isDialogShowing = false;
    }

    /**
     * Always drops the listener entry, but resets shownDialog and the guard only for the tracked
     * dialog, so dismissing an older dialog leaves the current one's state alone. The guard also
     * stays set while other dialogs still have entries.
     */
    private void releaseDialog(DialogInterface dialog) {
        dialogListeners.remove(dialog);
        if (dialog == shownDialog) {
            shownDialog = null;
            shownActivity = null;
            if (dialogListeners.isEmpty()) {
                isDialogShowing = false;
            }
        }
    }

    public Dialog showTip(String message) {
        // One positive button with no listener, so a click only dismisses. The dialog is not
        // cancelable, so only that button closes it.
        return createDialog("温馨提示", message, false, "确定", null, null, null, null, null);
    }

    public Dialog showTipWithListener(String message, DialogInterface.OnClickListener listener) {
        return createDialog("温馨提示", message, false, "确定", listener, null, null, null, null);
    }

    public Dialog createDialog(
            String title, String message, boolean cancelable,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener,
            String neutralText, DialogInterface.OnClickListener neutralListener) {

        // If the activity that owns the shown dialog is finishing, its dialog is released first so
        // a new one can appear on the next activity.
        if (isDialogShowing && shownActivity != null && shownActivity.isFinishing()) {
            releaseDialog(shownDialog);
        }
        if (isDialogShowing) {
            return null;
        }

        // With no current activity nothing is shown, and the caller gets null just as when blocked
        // by the guard.
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        if (activity == null) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) {
            builder = builder.setTitle(title);
        }
        if (message != null) {
            builder = builder.setMessage(message);
        }
        builder.setCancelable(cancelable);

        // A button is added only when its text is non-null; a listener passed without text is
        // ignored. A button with text but a null listener still creates an entry, whose empty
        // field makes the click only dismiss.
        Listeners listeners = null;
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, clickListener);
            listeners = new Listeners();
            listeners.positiveListener = positiveListener;
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, clickListener);
            if (listeners == null) {
                listeners = new Listeners();
            }
            listeners.negativeListener = negativeListener;
        }
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, clickListener);
            if (listeners == null) {
                listeners = new Listeners();
            }
            listeners.neutralListener = neutralListener;
        }

        AlertDialog dialog = builder.create();
        if (listeners != null) {
            dialogListeners.put(dialog, listeners);
        }
        // Covers closes that do not go through the shared click handler, such as a cancel when
        // cancelable is true.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                releaseDialog(d);
            }
        });
        shownDialog = dialog;
        shownActivity = activity;

        // Set before show, so any createDialog call made while this one is up is refused.
        isDialogShowing = true;
        dialog.show();
        return dialog;
    }

    /**
     * 403 shows nothing. 500 and above shows the server-overloaded tip. 404 shows the backend tip
     * only when the app reports debug. Any other status falls through to clientError: code 2 gives
     * the once-only network error, code 5 the weak-signal tip, and other codes show the raw
     * message, in debug only. For example, status 200 with clientError code 5 shows the
     * weak-signal tip.
     */
    public void showResponseError(DataResponse response) {
        if (response.httpStatusCode == 403) {
            return;
        } else if (response.httpStatusCode >= 500) {
            showServerOverloaded();
        } else if (response.httpStatusCode == 404) {
            if (BaseYMTApp.getApp().isDebug()) {
                showBackendUnavailable();
            }
        } else {
            if (response.clientError == null) {
                return;
            }
            if (response.clientError.code == 2) {
                showNetworkError();
            } else if (response.clientError.code == 5) {
                showWeakSignalTip();
            } else if (BaseYMTApp.getApp().isDebug()) {
                showTip(response.clientError.message);
            }

        }
    }


    /**
     * error_code is ignored; every call shows the same weak-signal tip.
     */
    public void showWeakSignal(int error_code) {
        showWeakSignalTip();
    }

    /**
     * The caller's listeners for one dialog. Any field may be null, in which case that button only
     * dismisses.
     */
    class Listeners {
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;

        private Listeners() {
        }
    }
}
