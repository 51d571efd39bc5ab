/*
 * Base activity that builds a FaceParamsHelper from the parent's auth params during creation. It
 * forwards pause, resume and destroy to an optional LifecycleCallback. Any Throwable from
 * super.onCreate or from the helper setup is recorded with ErrorTracker, logged, and answered
 * through sendResponse(200), so it never escapes onCreate.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;
import android.view.Menu;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.util.LogUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class FaceBaseActivity extends AuthActivity {
    private int state;
    public FaceParamsHelper paramsHelper;
    private FaceBaseActivity.LifecycleCallback lifecycleCallback;

    public FaceBaseActivity() {
    }

    public FaceParamsHelper getParamsHelper() {
        return this.paramsHelper;
    }

    public int getState() {
        return this.state;
    }

    protected void initParamsHelper() {
        AppMethodBeat.i(36887);
        // If getAuthParams or explain throws, paramsHelper stays null; onCreate catches the error.
        this.paramsHelper = FaceParamsHelper.explain(super.getAuthParams());
        AppMethodBeat.o(36887);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(36886);

        try {
            super.onCreate(savedInstanceState);
            this.initParamsHelper();
        } catch (Throwable e) {
            ErrorTracker.getInstance().record(e);
            LogUtil.e("FaceBaseActivity.onCreate:" + e.getMessage());
            this.sendResponse(200);
        }

        AppMethodBeat.o(36886);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu has no entries.
        return true;
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(36890);
        // The destroy and pause callbacks run before the super call, while the activity is still
        // fully alive.
        if (this.lifecycleCallback != null) {
            this.lifecycleCallback.onDestroy2();
        }

        super.onDestroy();
        AppMethodBeat.o(36890);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(36889);
        if (this.lifecycleCallback != null) {
            this.lifecycleCallback.onPause2();
        }

        super.onPause();
        AppMethodBeat.o(36889);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(36888);
        super.onResume();
        // The resume callback runs after super.onResume, so it sees an already resumed activity.
        if (this.lifecycleCallback != null) {
            this.lifecycleCallback.onResume2();
        }

        AppMethodBeat.o(36888);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    public interface LifecycleCallback {
        void onResume2();

        void onPause2();

        void onDestroy2();
    }
}
