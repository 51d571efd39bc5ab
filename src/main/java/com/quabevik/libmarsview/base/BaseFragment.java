/*
 * Base fragment that reports create, view creation, start, resume and pause to the NBS fragment
 * session, and wraps every lifecycle override in AppMethodBeat enter and exit calls, while
 * otherwise leaving the work to androidx Fragment. The NBS begin calls run before the super call
 * and the end calls run after it, so each measured span covers the framework's own work.
 * Permission results go to the PermissionCheck singleton with this fragment as the
 * PermissionsResult listener, so grant handling is left to subclasses that override
 * onUIRequestPermissionsGrantedResult.
 */
package com.quabevik.libmarsview.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quabevik.libmarsview.utils.PermissionCheck;
import com.quabevik.libmarsview.utils.PermissionsResult;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.matrix.trace.core.AppMethodBeat;

@NBSInstrumented
public class BaseFragment extends Fragment implements PermissionsResult {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppMethodBeat.i(46028);
        super.onActivityCreated(savedInstanceState);
        AppMethodBeat.o(46028);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(46025);
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
        AppMethodBeat.o(46025);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(46027);
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.quabevik.libmarsview.base.BaseFragment", container);
        // The androidx default returns null unless the fragment was built with a layout id, so a
        // subclass that needs a view must override this. The result is returned unchanged.
        View adp = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.quabevik.libmarsview.base.BaseFragment");
        AppMethodBeat.o(46027);
        return adp;
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(46034);
        super.onDestroy();
        AppMethodBeat.o(46034);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(46031);
        // isVisible tells the session whether the fragment was on screen when it paused.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        AppMethodBeat.o(46031);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(46030);
        // Resume is reported as a begin and end pair around super.onResume, the same pattern used
        // for view creation and start.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.quabevik.libmarsview.base.BaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.quabevik.libmarsview.base.BaseFragment");
        AppMethodBeat.o(46030);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppMethodBeat.i(46033);
        super.onSaveInstanceState(outState);
        AppMethodBeat.o(46033);
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(46029);
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.quabevik.libmarsview.base.BaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.quabevik.libmarsview.base.BaseFragment");
        AppMethodBeat.o(46029);
    }

    @Override
    public void onStop() {
        AppMethodBeat.i(46032);
        super.onStop();
        AppMethodBeat.o(46032);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(46026);
        super.onViewCreated(view, savedInstanceState);
        AppMethodBeat.o(46026);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(46035);
        super.onViewStateRestored(savedInstanceState);
        AppMethodBeat.o(46035);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppMethodBeat.i(46036);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first. PermissionCheck then gets the hosting activity, which is null if the
        // fragment is already detached, along with this object as the listener.
        PermissionCheck.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults, this);
        AppMethodBeat.o(46036);
    }

    /**
     * PermissionCheck is given this object as its listener, and this empty body ignores every
     * request code unless a subclass overrides it.
     */
    @Override
    public void onUIRequestPermissionsGrantedResult(int requestCode) {

    }

    public NBSTraceUnit traceUnit;

}
