/*
 * Checks the hot-fix path end to end. writePatch compiles two small Robust classes with the system
 * Java compiler, using target/classes as the classpath, and packs them into a jar. The test first
 * calls YmtPatchManager.applyPatchIfNeeded with no patch present, and JsonHelper.toJson keeps its
 * normal output. It then writes the jar as "patch" into the plugin directory, applies again and
 * polls JsonHelper.changeQuickRedirect until the redirect is in place. tearDown clears that static
 * field afterwards.
 */
package com.cyrotec.app.hotfix;

import static org.junit.Assert.assertEquals;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.utils.JsonHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

@RunWith(RobolectricTestRunner.class)
public class YmtPatchManagerTest {

    @After
    public void tearDown() {
        // The redirect is a static field, so without this reset every later toJson call in the
        // same run would still return the patched text.
        JsonHelper.changeQuickRedirect = null;
    }

    /** Builds a Robust patch jar that redirects JsonHelper.toJson (method 340, static). */
    private static void writePatch(File patch) throws Exception {
        // A fresh temp directory keeps the generated sources apart between runs; out receives the
        // compiled classes under their package path.
        File src = Files.createTempDirectory("patchsrc").toFile();
        File out = new File(src, "out");
        out.mkdirs();
        File info = new File(src, "PatchesInfoImpl.java");
        File control = new File(src, "JsonHelperPatch.java");
        try (FileWriter w = new FileWriter(info)) {
            // The single PatchedClassInfo pairs JsonHelper's class name with the patch class that
            // supplies its redirect.
            w.write("package com.cyrotec.app.patch; public class PatchesInfoImpl implements com.meituan.robust.PatchesInfo {"
                    + " public java.util.List<com.meituan.robust.PatchedClassInfo> getPatchedClassesInfo() {"
                    + " return java.util.Collections.singletonList(new com.meituan.robust.PatchedClassInfo("
                    + "\"com.cyrotec.app.dynamicload.ymtinternal.utils.JsonHelper\", \"com.cyrotec.app.patch.JsonHelperPatch\")); } }");
        }
        try (FileWriter w = new FileWriter(control)) {
            // isSupport is true only for the key "340:true", so no other JsonHelper method is
            // redirected; accessDispatch prefixes "patched " to the first argument, turning
            // toJson("a") into "patched a".
            w.write("package com.cyrotec.app.patch; public class JsonHelperPatch implements com.meituan.robust.ChangeQuickRedirect {"
                    + " public boolean isSupport(String m, Object[] a) { return \"340:true\".equals(m); }"
                    + " public Object accessDispatch(String m, Object[] a) { return \"patched \" + a[0]; } }");
        }
        // A return of 0 means both sources compiled; the Robust interfaces they implement are
        // resolved from target/classes.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", "target/classes", "-d", out.getPath(), info.getPath(), control.getPath()));
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(patch))) {
            for (String name : new String[]{"PatchesInfoImpl", "JsonHelperPatch"}) {
                // Entry names follow the package path so each class can be found in the jar by its
                // name.
                jar.putNextEntry(new JarEntry("com/cyrotec/app/patch/" + name + ".class"));
                jar.write(Files.readAllBytes(new File(out, "com/cyrotec/app/patch/" + name + ".class").toPath()));
                jar.closeEntry();
            }
        }
    }

    /** Without a patch nothing changes; a patch in the plugin folder redirects the method it names. */
    @Test
    public void patchInPluginFolderRedirectsPatchedMethod() throws Exception {
        PluginManager.getInstance().init();
        YmtPatchManager.applyPatchIfNeeded();
        // The test reads no result from the apply call and sleeps instead, giving a background
        // apply time to finish before toJson is checked.
        Thread.sleep(300);
        // Unpatched, toJson gives the JSON string literal, quotes included.
        assertEquals("\"a\"", JsonHelper.toJson("a"));

        writePatch(new File(PluginManager.getInstance().getPluginDirectory(), "patch"));
        YmtPatchManager.applyPatchIfNeeded();
        // Polls for at most 100 × 50 ms, about 5 s, and stops as soon as the redirect field is
        // set.
        for (int i = 0; i < 100 && JsonHelper.changeQuickRedirect == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("patched a", JsonHelper.toJson("a"));
    }
}
