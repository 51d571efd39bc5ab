/*
 * Builds an alert-style dialog from a fluent Builder: setters collect texts, colours, listeners
 * and flags, and create() inflates the layout, fills it and wires the buttons onto a new
 * CustomDialog. Each button that has no text is hidden, and hiding the negative button also hides
 * msg_line. Button clicks call the stored DialogInterface listener with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE before dismissing. The positive button is guarded by the
 * static isDoubleClick timer, whose last-click time is shared by every dialog in the process.
 */
package com.quabevik.libmarsview.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabevik.libmarsview.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
    /**
     * Setters return the builder for chaining; nothing is built until create(), and each create()
     * call inflates a fresh layout and a new dialog.
     */
    public static class Builder {
        private Context context;

        /**
         * Read by the click handler at click time, so a listener replaced after create() still
         * takes effect.
         */
        DialogInterface.OnClickListener positiveListener;

        DialogInterface.OnClickListener negativeListener;

        /**
         * Integer.MAX_VALUE means no colour chosen, so create() leaves the layout's own text
         * colour; messageColor and buttonColor use the same sentinel.
         */
        private int titleColor = Integer.MAX_VALUE;

        private int messageColor = Integer.MAX_VALUE;

        private int buttonColor = Integer.MAX_VALUE;

        private String title;

        private String message;

        /**
         * Used only when message is null; it then replaces everything inside the msg_content
         * container.
         */
        private View contentView;

        private String positiveText;

        private String negativeText;
        //点击button,dialog隐藏
        boolean dismissOnClick = true;
        //点击外部空白处时dialog隐藏
        private boolean canceledOnTouchOutside = false;
        //是否可取消对话框
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Loads the message from a string resource, casting the returned text to String.
         */
        public Builder setMessageRes(int id) {
            AppMethodBeat.i(46289);
            message = (String) context
                    .getText(id);
            AppMethodBeat.o(46289);
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            AppMethodBeat.i(46290);
            this.positiveText = (String) context
                    .getText(positiveButtonText);
            this.positiveListener = listener;
            AppMethodBeat.o(46290);
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            AppMethodBeat.i(46291);
            this.negativeText = (String) context
                    .getText(negativeButtonText);
            this.negativeListener = listener;
            AppMethodBeat.o(46291);
            return this;
        }


        /**
         * Create the custom dialog
         */
        public CustomDialog create() {
            AppMethodBeat.i(46292);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context,
                    R.style.creditPromoteDialog);
            //点击空白取消dialog
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            //是否可取消对话框{false: 无论点击屏幕空白处还是手机返回键都不会取消对话框}
            dialog.setCancelable(cancelable);
            // The layout is inflated without a parent, so its root layout params are dropped; the
            // params given to addContentView set full width and wrap-content height instead.
            View layout = inflater.inflate(R.layout.fw__dialog_custom, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            if (title != null) {
                ((TextView) layout.findViewById(R.id.msg_title)).setText(title);
            }
            if (titleColor != Integer.MAX_VALUE) {
                ((TextView) layout.findViewById(R.id.msg_title)).setTextColor(titleColor);
            }
            // set the dialog message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.msg_message))
                        .setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.msg_content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.msg_content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (messageColor != Integer.MAX_VALUE) {
                ((TextView) layout.findViewById(R.id.msg_message)).setTextColor(messageColor);
            }
            // set the confirm button
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.msg_positive))
                        .setText(positiveText);
                layout.findViewById(R.id.msg_positive).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                AppMethodBeat.i(46293);
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // A second tap within 1000 ms of the last accepted tap skips the
                                // listener and just dismisses; taps at 5000 and 5600 ms give one
                                // listener call followed by a plain dismiss.
                                if (!isDoubleClick(1000)) {
                                    if (positiveListener != null) {
                                        positiveListener.onClick(dialog,
                                                DialogInterface.BUTTON_POSITIVE);
                                    }

                                    // With dismissOnClick false the dialog stays open after the
                                    // positive listener runs, leaving closing to the listener.
                                    if (dismissOnClick) {
                                        dialog.dismiss();
                                    }
                                } else {
                                    dialog.dismiss();
                                }
                                NBSActionInstrumentation.onClickEventExit();
                                AppMethodBeat.o(46293);
                            }
                        });
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.msg_positive).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.msg_negative))
                        .setText(negativeText);
                layout.findViewById(R.id.msg_negative).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                AppMethodBeat.i(46294);
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // The negative button has no double-click guard and always
                                // dismisses after its listener, whatever dismissOnClick holds.
                                if (negativeListener != null) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                                dialog.dismiss();
                                NBSActionInstrumentation.onClickEventExit();
                                AppMethodBeat.o(46294);
                            }
                        });
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.msg_negative).setVisibility(
                        View.GONE);
                // msg_line is shown only when there is a negative button.
                layout.findViewById(R.id.msg_line).setVisibility(View.GONE);
            }
            // One colour is applied to both buttons, including a hidden one.
            if (buttonColor != Integer.MAX_VALUE) {
                ((TextView) layout.findViewById(R.id.msg_positive)).setTextColor(buttonColor);
                ((TextView) layout.findViewById(R.id.msg_negative)).setTextColor(buttonColor);
            }
            dialog.setContentView(layout);
            AppMethodBeat.o(46292);
            return dialog;
        }

    }


    /**
     * 按钮快速双击
     */
    private static long lastClickTime;
    /**
     * Returns true when the previous accepted call was less than TIME ms ago; only a false result
     * records the new time, so a burst of quick taps is measured from its first tap. With TIME
     * 1000 and lastClickTime 5000, a call at 5600 gives 600 and returns true, while a call at 6200
     * gives 1200, returns false and stores 6200. The first call compares against 0 and so returns
     * false; a gap of 0, or a clock that moved backwards, also returns false.
     */
    public static boolean isDoubleClick(long TIME) {
        AppMethodBeat.i(46288);
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < TIME) {
            AppMethodBeat.o(46288);
            return true;
        }
        lastClickTime = currentTime;
        AppMethodBeat.o(46288);
        return false;
    }
}
