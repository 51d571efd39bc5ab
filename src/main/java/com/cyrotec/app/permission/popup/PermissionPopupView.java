/*
 * Shows a centred confirm/cancel popup whose content view comes from a Builder. A Builder inflates
 * a layout, fills the title, content and button views it finds by fixed ids, and turns each
 * button's clicks into an Rx stream that first runs the caller's listener. build() hands the
 * builder to the constructor, which wraps the view in a transparent DialogPlus and subscribes to
 * both click streams so that any button click also dismisses the popup. PopupPermission fixes the
 * layout, restyles the content depending on the title, and offers a one-call static show.
 */
package com.cyrotec.app.permission.popup;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.cyrotec.app.permission.R;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.view.DialogPlus;

import rx.Observable;

public class PermissionPopupView {
    public final static int titleResId = R.id.tv_common_popup_title;
    public final static int contentResId = R.id.tv_common_popup_content;
    public final static int confirmResId = R.id.bt_common_popup_confirm;
    public final static int cancelResId = R.id.bt_common_popup_cancel;

    Activity activity;
    DialogPlus dialog;

    /**
     * Reads the builder's view, cancelable flag and click streams only here, so builder changes
     * made after build() do not reach this dialog.
     */
    public PermissionPopupView(final Activity activity, Builder builder) {
        this.activity = activity;
        // the dialog reference is dropped once it has been dismissed
        dialog = createDialogBuilder(this.activity, builder.contentView, DialogPlus.Gravity.CENTER)
                .setOnDismissListener((DialogPlus.OnDismissListener) dialog -> PermissionPopupView.this.dialog = null)
                .setCancelable(builder.isCancelable())
                .create();

        // Subscribing here is what starts the click streams; a stream stays null when its button
        // was missing or, for cancel, had an empty hint, and then that button is not wired to
        // dismiss.
        if (builder.cancelClicks != null)
            builder.cancelClicks.subscribe(o -> dismiss());
        if (builder.confirmClicks != null)
            builder.confirmClicks.subscribe(o -> dismiss());
    }


    /**
     * Uses R.color.transparent as the background, so only the inflated layout's own styling shows.
     */
    private DialogPlus.Builder createDialogBuilder(Activity activity, View contentView, DialogPlus.Gravity gravity) {
        return createDialogBuilder(activity, contentView, gravity, R.color.transparent);
    }

    /**
     * Does nothing once the dialog has been dismissed, because the dismiss listener nulls the
     * field; a new instance must be built to show the popup again.
     */
    public PermissionPopupView show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    /**
     * Safe to call repeatedly: after the first dismissal the dialog is null or no longer showing.
     */
    public PermissionPopupView dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return this;
    }


    /**
     * Wraps the already inflated view in a ViewHolder, so the same view object becomes the
     * dialog's content.
     */
    public DialogPlus.Builder createDialogBuilder(Activity activity, View contentView, DialogPlus.Gravity gravity,
                                                  int backgroundResId) {
        return new DialogPlus.Builder(activity).setContentBackgroundResource(backgroundResId).setGravity(gravity).setContentHolder(new DialogPlus.ViewHolder(contentView));
    }

    public static class PopupPermission extends Builder {
        /**
         * Sets the title before the content, which the setContent override depends on for its
         * styling choice.
         */
        public static PermissionPopupView show(Activity activity,
                                               String title,
                                               String content,
                                               String positive,
                                               View.OnClickListener onPositive,
                                               String negative,
                                               View.OnClickListener onNegative,
                                               boolean isCancelable) {
            return new PopupPermission(activity).setTitle(title).setContent(content).setPositiveButton(positive, onPositive)
                    .setNegativeButton(negative, onNegative)
                    .setCancelable(isCancelable)
                    .build().show();
        }

        // without a title the content is shown larger and darker
        @Override
        public Builder setContent(String content) {
            // Reads the title view's text as it is now, so setTitle must be called first; for
            // example, after setTitle("Storage") the content gets colour 0xFF999999 and the px_28
            // size.
            TextView tvContent = (TextView) contentView.findViewById(contentResId);
            TextView tvTitle = (TextView) contentView.findViewById(titleResId);
            if (tvTitle != null && tvContent != null) {
                if (TextUtils.isEmpty(tvTitle.getText().toString().trim())) {
                    tvContent.setTextColor(0xFF333333);
                    // setTextSize(float) interprets the value as scale-independent pixels.
                    tvContent.setTextSize(DisplayUtil.getDimensionDp(R.dimen.px_32));
                } else {
                    tvContent.setTextColor(0xFF999999);
                    tvContent.setTextSize(DisplayUtil.getDimensionDp(R.dimen.px_28));
                }
            }
            return super.setContent(content);
        }

        public PopupPermission(Activity activity) {
            super(R.layout.dialog_popup_6_1, activity);
        }
    }

    /**
     * Subclasses only choose the layout id; the fields are package-private so the outer
     * constructor can read them.
     */
    public static abstract class Builder {
        final Activity activity;
        View contentView;
        boolean cancelable = true;
        /**
         * Null until the matching setter finds its button; each call to that setter replaces the
         * stream.
         */
        Observable<Void> confirmClicks;
        Observable<Void> cancelClicks;

        public Builder(int contentResId, Activity activity) {
            this.activity = activity;
            // Inflated with no parent, because DialogPlus attaches the view itself.
            this.contentView = View.inflate(this.activity, contentResId, null);
        }

        public PermissionPopupView build() {
            return new PermissionPopupView(activity, this);
        }

        public Builder setNegativeButton(String hint, final View.OnClickListener listener) {
            final TextView cancel = (TextView) contentView.findViewById(cancelResId);
            if (cancel != null) {
                // An empty or null hint hides the cancel button and leaves cancelClicks unset.
                if (TextUtils.isEmpty(hint)) {
                    cancel.setVisibility(View.GONE);
                } else {
                    cancel.setText(hint);
                    // doOnNext runs the listener before the subscriber added in the constructor
                    // dismisses the dialog.
                    cancelClicks = RxView.clicks(cancel).doOnNext(aVoid -> {
                        if (listener != null) listener.onClick(cancel);
                    });
                }
            }
            return this;
        }

        public Builder setPositiveButton(String hint, final View.OnClickListener listener) {
            final Button confirm = (Button) contentView.findViewById(confirmResId);
            if (confirm != null) {
                // Unlike the cancel button, this one is never hidden; an empty hint just gives it
                // empty text.
                confirm.setText(hint);
                confirmClicks = RxView.clicks(confirm).doOnNext(v -> {
                    if (listener != null) listener.onClick(confirm);
                });
            }
            return this;
        }

        public Builder setContent(String content) {
            TextView tvContent = (TextView) contentView.findViewById(contentResId);
            if (tvContent != null) {
                // The content is parsed as HTML, so markup in the string is rendered rather than
                // shown literally.
                tvContent.setText(Html.fromHtml(content));
            }
            return this;
        }

        public Builder setTitle(String title) {
            TextView tvTitle = (TextView) contentView.findViewById(titleResId);
            if (tvTitle != null) {
                // An empty title hides the view but leaves its earlier text in place.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(Html.fromHtml(title));
                }
            }
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        /**
         * Passed to DialogPlus only when build() runs, so it must be set beforehand.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }
}
