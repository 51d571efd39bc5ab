/*
 * Tells the patch executor which patch to load and prepares it. fetchPatchList describes a single
 * patch stored under the plugin directory, ensurePatchExist checks that its file is present, and
 * verifyPatch copies it into the app's cache directory for loading, with copyFile doing the byte
 * copy. Robust's executor calls them in that order. Each overridden method first offers its call
 * to PatchProxy and returns the proxy's result when supported.
 */
package com.cyrotec.app.hotfix.ymtinternal;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PatchManipulateImp extends PatchManipulate {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public List<Patch> fetchPatchList(Context context) {
        AppMethodBeat.i(68682);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 398, new Class[]{Context.class}, List.class);
        if (proxy.isSupported) {
            List proxyResult = (List) proxy.result;
            AppMethodBeat.o(68682);
            return proxyResult;
        }
        Patch patch = new Patch();
        patch.setName("ymtPatch");
        // For a plugin directory D the local path becomes D/patch, which ensurePatchExist and
        // verifyPatch both read.
        patch.setLocalPath(PluginManager.getInstance().getPluginDirectory() + File.separator + "patch");//设置patch本地存储路径
        LogUtil.logPairs(patch.getLocalPath());
        // The executor loads this class from the patch itself to learn which classes the patch
        // replaces.
        patch.setPatchesInfoImplClassFullName("com.cyrotec.app.patch.PatchesInfoImpl");//设置PatchesInfo实现类

        List<Patch> patches = new ArrayList<Patch>();
        patches.add(patch);


        AppMethodBeat.o(68682);

        return patches;
    }

    @Override
    public boolean ensurePatchExist(Patch patch) {
        AppMethodBeat.i(68683);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{patch}, this, patchRedirect, false, 399, new Class[]{Patch.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            boolean proxyResult = (boolean) proxy.result;
            AppMethodBeat.o(68683);
            return proxyResult;
        }
        File file = new File(patch.getLocalPath());
        LogUtil.logPairs(file.exists(), file.getAbsolutePath());
        // Only existence is checked; an empty or partial file still returns true and is left to
        // verifyPatch and the loader.
        if (file.exists()) {
            LogUtil.logPairs("basePoint");
            AppMethodBeat.o(68683);
            return true;
        }
        AppMethodBeat.o(68683);
        return false;
    }

    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        AppMethodBeat.i(68684);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, patch}, this, patchRedirect, false, 400, new Class[]{Context.class, Patch.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            boolean proxyResult = (boolean) proxy.result;
            AppMethodBeat.o(68684);
            return proxyResult;
        }
        // The patch is copied to the cache directory and loaded from there
        patch.setTempPath(context.getCacheDir() + File.separator + "patch");
        // Any failure, including the RuntimeException copyFile throws for a missing source, is
        // caught here and turned into false.
        try {
            copyFile(patch.getLocalPath(), patch.getTempPath());
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            Trace.warning("patch copy error");
            AppMethodBeat.o(68684);
            return false;
        }
        AppMethodBeat.o(68684);
        return true;
    }

    public void copyFile(String fromFile, String toFile) throws IOException {
        AppMethodBeat.i(68685);
        if(PatchProxy.proxy(new Object[]{fromFile,toFile}, this, patchRedirect, false, 401, new Class[]{String.class,String.class}, Void.TYPE).isSupported){
            AppMethodBeat.o(68685);
            return;
        }
        File oldPatch = new File(fromFile);
        if (!oldPatch.exists()) {
            AppMethodBeat.o(68685);
            // AppMethodBeat.o is called before throwing because this exit comes before the try, so
            // the finally below does not run.
            throw new RuntimeException("source patch does not exist ");
        }

        File outFile = new File(toFile);
        // Parent directories are created first so the FileOutputStream below can open the target.
        if (!outFile.getParentFile().exists()) {
            outFile.getParentFile().mkdirs();
        }
        FileInputStream fromFileStream = new FileInputStream(oldPatch);

        try {
            FileOutputStream toFileStream = new FileOutputStream(outFile);
            try {
                byte[] buffer = new byte[1024];
                int i;
                // read returns -1 at end of stream, ending the loop; a 2500-byte patch is copied
                // as 1024, 1024 and 452 bytes.
                while ((i = fromFileStream.read(buffer)) > 0) {
                    toFileStream.write(buffer, 0, i);
                }

            } finally {
                // The output stream closes in the inner finally and the input stream in the outer
                // one, so both close even when a write throws.
                toFileStream.close();
            }
        } finally {
            fromFileStream.close();
            // Placed in the finally so the exit mark runs on both normal return and IOException.
            AppMethodBeat.o(68685);
        }
    }
}
