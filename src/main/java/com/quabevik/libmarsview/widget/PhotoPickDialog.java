/*
 * A bottom-anchored, full-width dialog offering take photo, choose photo and cancel. The
 * constructor inflates the layout, routes all three text views to this dialog's onClick and then
 * sizes the window. Each action, including the back key, is passed to the pick listener when one
 * is set. Otherwise the dialog simply dismisses, so a listener that is set is responsible for
 * closing it. Touching outside does not close the dialog.
 */
package com.quabevik.libmarsview.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.quabevik.libmarsview.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;

@NBSInstrumented
public class PhotoPickDialog extends Dialog implements View.OnClickListener {

    private TextView takePhotoView;
    private TextView choosePhotoView;
    private TextView cancelView;

    private IPhotoPickListener pickListener;

    public PhotoPickDialog(@NonNull Context context) {
        this(context, R.style.creditPromoteDialog);
    }

    public PhotoPickDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        AppMethodBeat.i(46295);
        initViews();
        AppMethodBeat.o(46295);
    }

    private void initViews(){
        AppMethodBeat.i(46296);
        LayoutInflater inflater = getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_photo_pick, null);
        takePhotoView = rootView.findViewById(R.id.tv_take_photo);
        choosePhotoView = rootView.findViewById(R.id.tv_choose_photo);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        // Outside touches are ignored, so only the three buttons or the back key end the dialog.
        setCanceledOnTouchOutside(false);
        takePhotoView.setOnClickListener(this);
        choosePhotoView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        setContentView(rootView);
        setupWindow();
        AppMethodBeat.o(46296);
    }

    private void setupWindow(){
        AppMethodBeat.i(46297);
        Window window = getWindow();
        if(window != null){
            // Clearing the decor padding lets the content reach the screen edges, so the
            // MATCH_PARENT width really spans the screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Gravity.BOTTOM pins the dialog to the bottom of the screen, and WRAP_CONTENT height
            // keeps it only as tall as its content.
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        AppMethodBeat.o(46297);
    }

    public void setPickListener(IPhotoPickListener pickListener){
        this.pickListener = pickListener;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(46298);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(v != null){
            // Any view other than the two photo rows, including tv_cancel, is handled as cancel.
            if(v.getId() == R.id.tv_take_photo){
                if(pickListener != null){
                    pickListener.onTakePhoto(this, v);
                }else{
                    dismiss();
                }
            }else if(v.getId() == R.id.tv_choose_photo){
                if(pickListener != null){
                    pickListener.onChoosePhoto(this, v);
                }else{
                    dismiss();
                }
            }else{
                if(pickListener != null){
                    pickListener.onCancel(this, v);
                }else{
                    dismiss();
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        AppMethodBeat.o(46298);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        AppMethodBeat.i(46299);
        // Back is consumed by returning true, so the default cancel never runs; onCancel then gets
        // a null view, which implementations must allow for.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(pickListener != null){
                pickListener.onCancel(this, null);
            }else{
                dismiss();
            }
            AppMethodBeat.o(46299);
            return true;
        }else{
            boolean handled = super.onKeyDown(keyCode, event);
            AppMethodBeat.o(46299);
            return handled;
        }
    }

    /**
     * Every method gets the dialog so the handler can dismiss it; v is the clicked row, or null
     * when onCancel comes from the back key.
     */
    public interface IPhotoPickListener{
        void onTakePhoto(Dialog dialog, View v);

        void onChoosePhoto(Dialog dialog, View v);

        void onCancel(Dialog dialog, View v);
    }
}
