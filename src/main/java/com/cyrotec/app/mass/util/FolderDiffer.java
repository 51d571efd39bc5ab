/*
 * Compares two directory trees and records their differences in a PatchUtil, then writes the patch
 * file. diffDirectories first walks the source tree to record entries that are new or changed. It
 * then walks the target tree with the roles swapped to record entries that source lacks, and only
 * then writes the file, because writePatchFile reads the entities that both walks collected. Both
 * trees are addressed through one relative suffix that starts empty and grows by a separator and a
 * name at each level. Paths containing META-INF/Uchannel or META-INF/ymtchannel are skipped in
 * both walks, together with everything below them.
 */
package com.cyrotec.app.mass.util;

import com.facebook.infer.annotation.SuppressLint;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

@NBSInstrumented
public class FolderDiffer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void diffDirectories(String source, String target, PatchUtil diffTool) throws IOException, InterruptedException {
        AppMethodBeat.i(27275);
        if (PatchProxy.proxy(new Object[]{source, target, diffTool}, null, changeQuickRedirect, true, 1591, new Class[]{String.class, String.class, PatchUtil.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27275);
            return;
        }
        collectChanges(source, target, "", diffTool);
        // The arguments are swapped here, so inside collectDeletions file1 is the target entry and
        // file2 the source entry; anything present in target but absent from source is recorded as
        // deleted.
        collectDeletions(target, source, "", diffTool);
        writePatchFile(diffTool);
        AppMethodBeat.o(27275);
    }

    private static void collectChanges(String source, String target, String relativePath, PatchUtil diffTool) throws IOException, InterruptedException {
        AppMethodBeat.i(27276);
        if (PatchProxy.proxy(new Object[]{source, target, relativePath, diffTool}, null, changeQuickRedirect, true, 1592, new Class[]{String.class, String.class, String.class, PatchUtil.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27276);
            return;
        }
        File file1 = new File(source + relativePath);
        File file2 = new File(target + relativePath);
        if (file1.getAbsolutePath().contains("META-INF" + File.separator + "Uchannel") ||
                file1.getAbsolutePath().contains("META-INF" + File.separator + "ymtchannel")) {
            AppMethodBeat.o(27276);
            return;
        }
        if (file1.isDirectory()) {
            // A directory that is missing from target, or is a file there, is added as a whole;
            // the loop below still recurses, and since its children have no counterpart in target,
            // each child is added as well.
            if (!file2.exists() || file2.isFile()) {
                //文件夹不存在或者是file,表示是改动内容
                diffTool.addNewFile(file1, relativePath);
            }

            for (String f : file1.list()) {
                collectChanges(source, target, relativePath + File.separator + f, diffTool);
            }
        } else if ((!file2.exists() || file2.isDirectory()) && file1.exists()) {
            diffTool.addNewFile(file1, relativePath);
        } else if (file2.isFile() && file1.exists() && !FileUtil.getFileMd5(file1).equals(FileUtil.getFileMd5(file2))) {
            diffTool.addChangedFile(target, source, relativePath);
        }
        AppMethodBeat.o(27276);
    }

    private static void collectDeletions(String source, String target, String relativePath, PatchUtil diffTool) throws IOException {
        AppMethodBeat.i(27277);
        if (PatchProxy.proxy(new Object[]{source, target, relativePath, diffTool}, null, changeQuickRedirect, true, 1593, new Class[]{String.class, String.class, String.class, PatchUtil.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27277);
            return;
        }
        File file1 = new File(source + relativePath);
        File file2 = new File(target + relativePath);
        if (file1.getAbsolutePath().contains("META-INF" + File.separator + "Uchannel") ||
                file1.getAbsolutePath().contains("META-INF" + File.separator + "ymtchannel")) {
            AppMethodBeat.o(27277);
            return;
        }
        // Only names listed in the target directory are visited, so entries that exist only in
        // source are left to collectChanges.
        if (file1.isDirectory() && file2.isDirectory()) {
            for (String f : file1.list()) {
                collectDeletions(source, target, relativePath + File.separator + f, diffTool);
            }
        } else if (file1.isDirectory() && (file2.isFile() || !file2.exists())) {
            diffTool.addDeletedFile(relativePath);
        } else if (file1.isFile() && (file2.isDirectory() || !file2.exists())) {
            diffTool.addDeletedFile(relativePath);
        }
        AppMethodBeat.o(27277);
    }

    @SuppressLint("infer")
    private static void writePatchFile(PatchUtil diffTool) throws IOException {
        AppMethodBeat.i(27278);
        if (PatchProxy.proxy(new Object[]{diffTool}, null, changeQuickRedirect, true, 1594, new Class[]{PatchUtil.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27278);
            return;
        }
        // With no recorded entities the patch file is removed and nothing is written.
        if (diffTool.patchEntities.size() == 0) {
            //无变化
            diffTool.patchFile.delete();
            AppMethodBeat.o(27278);
            return;
        }
        Gson gson = new Gson();
        String jsonString;
        if (!(gson instanceof Gson)) {
            jsonString = gson.toJson(diffTool.patchEntities);
        } else {
            jsonString = NBSGsonInstrumentation.toJson(gson, diffTool.patchEntities);
        }
        System.out.println("json string:" + jsonString);
        byte[] jsonBytes = jsonString.getBytes();
        System.out.println("json string size:" + jsonBytes.length);
        File tmp = new File(diffTool.patchFile.getParent() + File.separator + "patchtemp1");
        if (tmp.exists()) {
            tmp.delete();
            tmp.createNewFile();
        }
        RandomAccessFile out = new RandomAccessFile(tmp, "rw");
        // Output layout is a 4-byte big-endian JSON length, the JSON bytes, then the previous
        // contents of patchFile; for a 120-byte JSON string the file starts 00 00 00 78, the JSON
        // follows from offset 4 and the old bytes from offset 124.
        out.writeInt(jsonBytes.length);
        System.out.println("header size:" + tmp.length());

        ByteArrayInputStream writer = new ByteArrayInputStream(jsonBytes);
        byte[] buffer = new byte[4096];
        int length = 0;
        while ((length = writer.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }

        FileInputStream reader = null;
        try {
            reader = new FileInputStream(diffTool.patchFile);
            byte[] inBuffer = new byte[4096];
            int inLength = 0;
            while ((inLength = reader.read(inBuffer)) != -1) {
                out.write(inBuffer, 0, inLength);
            }
            // patchFile is deleted so the temp file can take its name; on an IOException these
            // steps are skipped, the error is logged and not rethrown, and the temp file is left
            // in place.
            diffTool.patchFile.delete();
            tmp.renameTo(diffTool.patchFile);
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
        } finally {
            // Streams are closed and the trace exit is recorded whether or not the copy succeeded.
            out.close();
            writer.close();
            if (reader != null)
                reader.close();
            AppMethodBeat.o(27278);
        }
    }
}
