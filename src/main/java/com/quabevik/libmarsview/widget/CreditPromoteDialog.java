/*
 * A two-button prompt dialog: the constructor inflates a layout with title, message, cancel and
 * confirm text views, wires both buttons to this dialog's own click handler and installs the
 * layout. Setters store the text and push it straight into the matching view, so they may be
 * called before or after show(). A click on cancel goes to the cancel listener, or dismisses the
 * dialog when none is set. A click on confirm goes only to the confirm listener, which then
 * decides whether to dismiss.
 */
package com.quabevik.libmarsview.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.quabevik.libmarsview.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;

@NBSInstrumented
public class CreditPromoteDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String message;
    private String sureText;
    private String cancelText;

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView sureView;

    /**
     * Optional; with no confirm listener a confirm click does nothing and the dialog stays open.
     */
    private MakeSureListener makeSureListener;
    /**
     * Optional; when null, the cancel button falls back to dismiss().
     */
    private ICancelListener cancelListener;

    public CreditPromoteDialog(@NonNull Context context) {
        this(context, R.style.creditPromoteDialog);
    }

    /**
     * Views are built here rather than in onCreate, so every view field is already set before any
     * setter can run.
     */
    public CreditPromoteDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        AppMethodBeat.i(46280);
        initViews();
        AppMethodBeat.o(46280);
    }

    private void initViews(){
        AppMethodBeat.i(46281);
        LayoutInflater inflater = getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_credit_promote, null);
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        sureView = rootView.findViewById(R.id.tv_sure);
        // Both buttons share this dialog's onClick, which tells them apart by view id.
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        contentView.setText(message);
        setContentView(rootView);
        AppMethodBeat.o(46281);
    }

    /**
     * Expects one of View.VISIBLE, View.INVISIBLE or View.GONE, for example GONE to leave a single
     * cancel button.
     */
    public void setSureVisibility(int visibility){
        AppMethodBeat.i(46286);
        if(sureView != null){
            sureView.setVisibility(visibility);
        }
        AppMethodBeat.o(46286);
    }

    public void setCancelListener(ICancelListener listener){
        this.cancelListener = listener;
    }

    public void setMakeSureListener(MakeSureListener sureListener){
        this.makeSureListener = sureListener;
    }

    public void setTitleText(String title){
        AppMethodBeat.i(46282);
        this.title = title;
        if(titleView != null){
            titleView.setText(title);
        }
        AppMethodBeat.o(46282);
    }

    public void setMessageText(String mesage){
        AppMethodBeat.i(46283);
        this.message = mesage;
        if(contentView != null){
            contentView.setText(mesage);
        }
        AppMethodBeat.o(46283);
    }

    public void setSureText(String sure){
        AppMethodBeat.i(46284);
        this.sureText = sure;
        if(sureView != null){
            sureView.setText(sureText);
        }
        AppMethodBeat.o(46284);
    }

    public void setCancelText(String cancel){
        AppMethodBeat.i(46285);
        this.cancelText = cancel;
        if(cancelView != null){
            cancelView.setText(cancelText);
        }
        AppMethodBeat.o(46285);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(46287);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A listener that is set replaces the default handling, so it must call dismiss itself to
        // close the dialog; clicks from any other view id are ignored.
        if(v != null){
            if(v.getId() == R.id.tv_cancel){
                if(cancelListener != null){
                    cancelListener.onCancel(this, v);
                }else{
                    dismiss();
                }
            }else if(v.getId() == R.id.tv_sure){
                if(makeSureListener != null){
                    makeSureListener.onMakeSure(this, v);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        AppMethodBeat.o(46287);
    }

    /**
     * Receives the dialog, so the handler can dismiss it, along with the clicked view.
     */
    public interface ICancelListener{
        void onCancel(Dialog dialog, View v);
    }

    public interface MakeSureListener{
        void onMakeSure(Dialog dialog, View v);
    }
}
