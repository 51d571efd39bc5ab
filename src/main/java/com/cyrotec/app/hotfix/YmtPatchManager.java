/*
 * Starts hot-patch loading when the plugin set is not ready: applyPatchIfNeeded checks
 * PluginManager, and runPatchExecutor starts a PatchExecutor wired to PatchManipulateImp for
 * locating and copying the patch and RobustCallBackImpl for results.
 */
package com.cyrotec.app.hotfix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.hotfix.ymtinternal.PatchManipulateImp;
import com.cyrotec.app.hotfix.ymtinternal.RobustCallBackImpl;

public class YmtPatchManager {
    public static ChangeQuickRedirect patchRedirect;
    public static void applyPatchIfNeeded(){
        AppMethodBeat.i(68680);
        if(PatchProxy.proxy(new Object[0], null, patchRedirect, true, 396, new Class[0], Void.TYPE).isSupported){
            AppMethodBeat.o(68680);
            return;
        }
        // When the plugin set reports ready, nothing is started and no patch is applied.
        if(!PluginManager.getInstance().isPluginSetReady()){
            runPatchExecutor();
        }
        AppMethodBeat.o(68680);
    }

    private static void runPatchExecutor() {
        AppMethodBeat.i(68681);
        if(PatchProxy.proxy(new Object[0], null, patchRedirect, true, 397, new Class[0], Void.TYPE).isSupported){
            AppMethodBeat.o(68681);
            return;
        }
        // The executor gets the application context from BaseYMTApp, not a caller's context.
        new PatchExecutor(BaseYMTApp.getContext(), new PatchManipulateImp(),new RobustCallBackImpl()).
                start();
        AppMethodBeat.o(68681);
    }
}
