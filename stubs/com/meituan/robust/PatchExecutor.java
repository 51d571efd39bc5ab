// Stand-in for Meituan Robust's PatchExecutor: on its own thread, loads each patch's classes from its jar through a
// class loader and sets the ChangeQuickRedirect it names into the static redirect field of each patched class.
package com.meituan.robust;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

public class PatchExecutor extends Thread {
    protected final Context context;
    protected final PatchManipulate patchManipulate;
    protected final RobustCallBack robustCallBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack robustCallBack) {
        // during Application.attachBaseContext the application context is not set yet: keep the one given
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.patchManipulate = patchManipulate;
        this.robustCallBack = robustCallBack;
    }

    @Override
    public void run() {
        try {
            List<Patch> patches = patchManipulate.fetchPatchList(context);
            robustCallBack.onPatchListFetched(patches != null, false, patches);
            if (patches == null) {
                return;
            }
            for (Patch patch : patches) {
                if (patchManipulate.ensurePatchExist(patch)) {
                    robustCallBack.onPatchFetched(true, false, patch);
                    robustCallBack.onPatchApplied(patch(patch), patch);
                }
            }
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "class:PatchExecutor method:run");
        }
    }

    protected boolean patch(Patch patch) {
        if (!patchManipulate.verifyPatch(context, patch)) {
            robustCallBack.logNotify("verifyPatch failure, patch info:" + patch.getName(), "class:PatchExecutor method:patch");
            return false;
        }
        try {
            // A URLClassLoader reads JVM class files from a jar. Robust loads the patch as dex
            // through a DexClassLoader, because Android's runtime cannot define classes from JVM
            // bytecode.
            ClassLoader loader = new URLClassLoader(new URL[]{new File(patch.getTempPath()).toURI().toURL()},
                    PatchExecutor.class.getClassLoader());
            PatchesInfo patchesInfo = (PatchesInfo) loader.loadClass(patch.getPatchesInfoImplClassFullName()).newInstance();
            for (PatchedClassInfo info : patchesInfo.getPatchedClassesInfo()) {
                Class<?> patched = loader.loadClass(info.patchedClassName);
                Object redirect = loader.loadClass(info.patchClassName).newInstance();
                for (Field field : patched.getDeclaredFields()) {
                    if (field.getType() == ChangeQuickRedirect.class && Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, redirect);
                    }
                }
            }
            return true;
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "class:PatchExecutor method:patch");
            return false;
        }
    }
}
