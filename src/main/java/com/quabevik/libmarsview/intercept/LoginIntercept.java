/*
 * Forwards URLs containing name=APP_LOGIN to the host app's login handler. handleUrl looks up the
 * callback in the MarsConfig singleton and calls onLogin with the view's context when that
 * callback implements ILoginCallback. The URL is reported as handled in every case, even when no
 * such callback is registered.
 */
package com.quabevik.libmarsview.intercept;

import com.quabevik.libmarsview.MarsConfig;
import com.quabevik.libmarsview.callback.ILoginCallback;
import com.quabevik.libmarsview.callback.MarsCallBack;
import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebView;

/**
 * describe:登录拦截
 */
public class LoginIntercept implements IUrlIntercept {
    @Override
    public boolean isTargetUrl(String url) {
        AppMethodBeat.i(46102);
        // This is a plain substring test, so ...?a=1&name=APP_LOGIN matches, and so does
        // ...name=APP_LOGIN_OTHER.
        boolean contains = url.contains("name=APP_LOGIN");
        AppMethodBeat.o(46102);
        return contains;
    }

    @Override
    public boolean shouldIntercept(String url) {
        return false;
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        AppMethodBeat.i(46103);
        MarsCallBack callBack = MarsConfig.getInstance().getCallBack();
        // A callback that implements only other interfaces, such as IPayCallBack, is skipped
        // silently.
        if (callBack != null) {
            if (callBack instanceof ILoginCallback) {
                ((ILoginCallback) callBack).onLogin(view.getContext());
            }
        }
        AppMethodBeat.o(46103);
        return true;
    }
}
