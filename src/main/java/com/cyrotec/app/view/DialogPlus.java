/*
 * Builder collects the options, and create() builds the platform Dialog at once. The content view
 * goes into a FrameLayout that carries the optional background, the window is made transparent and
 * placed at the chosen edge, and the dismiss listener is wrapped so that it receives the
 * DialogPlus. show, isShowing and dismiss pass straight to that Dialog.
 */
package com.cyrotec.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A dialog that shows one content view over an activity, placed at the top, centre or bottom of the
 * screen, on a container with the given background.
 */
public class DialogPlus {

    public enum Gravity {
        TOP, CENTER, BOTTOM
    }

    public interface OnDismissListener {
        void onDismiss(DialogPlus dialog);
    }

    /** Holds the content view of the dialog. */
    public static class ViewHolder {
        final View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }

    private final Dialog dialog;

    /**
     * Requires setContentHolder before create(), because the constructor reads holder.view without
     * a check.
     */
    private DialogPlus(Builder builder) {
        dialog = new Dialog(builder.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout container = new FrameLayout(builder.activity);
        // A resource id of 0 means no background, so the container stays unpainted.
        if (builder.backgroundResId != 0) {
            container.setBackgroundResource(builder.backgroundResId);
        }
        // The content fills the width and takes its own height.
        container.addView(builder.holder.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(container);
        dialog.setCancelable(builder.cancelable);
        Window window = dialog.getWindow();
        // A transparent window background leaves the container's background as the only one shown.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // TOP and BOTTOM map to the platform gravities; any other value, null included, centres
        // the dialog.
        window.setGravity(builder.gravity == Gravity.TOP ? android.view.Gravity.TOP
                : builder.gravity == Gravity.BOTTOM ? android.view.Gravity.BOTTOM : android.view.Gravity.CENTER);
        final OnDismissListener listener = builder.onDismissListener;
        if (listener != null) {
            // The lambda hands the listener this DialogPlus rather than the platform Dialog that
            // was dismissed.
            dialog.setOnDismissListener(d -> listener.onDismiss(DialogPlus.this));
        }
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        final Activity activity;
        int backgroundResId;
        /**
         * Without setGravity the dialog sits at the bottom, and it can be cancelled unless
         * setCancelable(false) is called.
         */
        Gravity gravity = Gravity.BOTTOM;
        ViewHolder holder;
        OnDismissListener onDismissListener;
        boolean cancelable = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentBackgroundResource(int resId) {
            backgroundResId = resId;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setContentHolder(ViewHolder holder) {
            this.holder = holder;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            onDismissListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }
}
