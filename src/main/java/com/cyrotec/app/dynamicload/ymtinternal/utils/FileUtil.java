/*
 * Copies and deletes files and directory trees, installs one native library for the device's ABI,
 * and extracts the native libraries packed under lib/ in an archive. Every method first offers its
 * arguments to PatchProxy.proxy with the shared patchRedirect field; if the result reports
 * isSupported, that result is returned and the body is skipped. Otherwise the file work runs:
 * copyDirectory and installNativeLibs go through copyFile, which opens the source and hands it to
 * copyStreamToFile. extractSoLibs uses isInsideDir to keep every output inside the target
 * directory and shouldExtractSo to choose between same-named libraries from different ABI folders.
 */
package com.cyrotec.app.dynamicload.ymtinternal.utils;

import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {
    /**
     * The only state the methods share. Each method passes it to PatchProxy.proxy together with
     * its own index and argument types, and casts the proxy's result to its own return type.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static boolean copyFile(String srcFile, String destPath){
        AppMethodBeat.i(68603);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{srcFile, destPath}, null, patchRedirect, true, 327, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            AppMethodBeat.o(68603);
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean result;
        try {

            // The opened stream becomes the property of copyStreamToFile, which closes it on every
            // path. Only a missing or unopenable source is caught here, and it gives false.
            result = copyStreamToFile(new FileInputStream(new File(srcFile)), destPath);
        } catch (FileNotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();
            AppMethodBeat.o(68603);
            return false;
        }
        AppMethodBeat.o(68603);
        return result;
    }

    /**
     * Writes the whole of inputStream's channel to destPath, creating parent directories and the
     * file first. Returns true on success, or false after logging any exception; inputStream is
     * closed in all cases.
     */
    public static boolean copyStreamToFile(FileInputStream inputStream, String destPath){
        AppMethodBeat.i(68604);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream, destPath}, null, patchRedirect, true, 328, new Class[]{FileInputStream.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            AppMethodBeat.o(68604);
            return ((Boolean) proxy.result).booleanValue();
        }
        LogUtil.info("copyFile to " + destPath);
        FileOutputStream fileOutputStream = null;
        FileChannel fcin = null;
        FileChannel fcout = null;
        try {
            File srcFile = new File(destPath);
            // With a destPath that has no parent component, such as "x.so", getParentFile() is
            // null. The resulting NullPointerException is caught below, so the method returns
            // false.
            srcFile.getParentFile().mkdirs();
            srcFile.createNewFile();
            // Opening without append truncates an existing file, so the destination ends up
            // holding only the copied bytes.
            fileOutputStream = new FileOutputStream(srcFile);
            fcin = inputStream.getChannel();
            fcout = fileOutputStream.getChannel();
            // The transfer starts at offset 0 of the source channel, whatever the stream's current
            // position, and covers the channel's size at this moment.
            fcin.transferTo(0, fcin.size(), fcout);
            return true;
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if(fcout != null){
                try {
                    fcout.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                }
            }
            if(fileOutputStream != null){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                }
            }
            if(fcin != null){
                try {
                    fcin.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                }
            }
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                }
            }
            AppMethodBeat.o(68604);
        }
        return false;
    }

    public static boolean installNativeLibs(File sourceDir, String aLibName, String aDestPath) {
        AppMethodBeat.i(68605);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sourceDir, aLibName, aDestPath}, null, patchRedirect, true, 329, new Class[]{File.class, String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            AppMethodBeat.o(68605);
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean hasErrors = false;
        try {
            // On API 21+ SUPPORTED_ABIS is in device preference order and the first folder holding
            // the library wins. For example, with [arm64-v8a, armeabi-v7a], lib/arm64-v8a/<name>
            // is used if present.
            if (Build.VERSION.SDK_INT >= 21) {
                String[] supportedAbis = Build.SUPPORTED_ABIS;
                if (supportedAbis != null) {
                    for (String curABI : supportedAbis) {
                        LogUtil.info(curABI);
                        File file = new File(sourceDir, "lib" + File.separator + curABI + File.separator + aLibName);
                        if (file.exists()) {
                            // hasErrors takes copyFile's result, so here true means the copy
                            // succeeded; the break stops at the first existing file even if its
                            // copy fails.
                            hasErrors = copyFile(file.getAbsolutePath(), aDestPath + File.separator + "lib" + File.separator + aLibName);
                            break;
                        }
                    }
                }
            } else {
                LogUtil.info(Build.CPU_ABI + Build.CPU_ABI2);
                File file2 = new File(sourceDir, "lib" + File.separator + Build.CPU_ABI + File.separator + aLibName);
                // The armeabi folder is tried only when CPU_ABI2 is non-null and neither the
                // CPU_ABI nor the CPU_ABI2 folder has the library.
                if (!file2.exists() && Build.CPU_ABI2 != null) {
                    file2 = new File(sourceDir, "lib" + File.separator + Build.CPU_ABI2 + File.separator + aLibName);
                    if (!file2.exists()) {
                        file2 = new File(sourceDir, "lib" + File.separator + "armeabi" + File.separator + aLibName);
                    }
                }
                if (file2.exists()) {
                    hasErrors = copyFile(file2.getAbsolutePath(), aDestPath + File.separator + "lib" + File.separator + aLibName);
                }
            }
            // Reached with false when no ABI folder had the library or the copy failed. A toast
            // with length value 1 (Toast.LENGTH_LONG) naming aLibName is shown on the holder's
            // context.
            if (!hasErrors) {
                Toast.makeText(PluginHolder.getInstance().context, "安装 " + aLibName + " 失败: NO_MATCHING_ABIS", 1).show();
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(68605);
        // Every path that gets here returns true, including a caught exception; the copy outcome
        // shows only through the toast and the logs.
        return true;
    }

    /**
     * Extracts every file under lib/ in the archive flat into dir by file name. Returns a map from
     * that name to the ABI folder of the copy left on disk. Empty jarPath or null dir gives an
     * empty map; an archive with no lib files gives null, since soMap is created lazily.
     */
    public static Map<String,String> extractSoLibs(String jarPath, File dir){
        AppMethodBeat.i(68606);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jarPath, dir}, null, patchRedirect, true, 330, new Class[]{String.class, File.class}, Map.class);
        if (proxy.isSupported) {
            AppMethodBeat.o(68606);
            return (Map) proxy.result;
        }
        if(TextUtils.isEmpty(jarPath) || dir==null){
            AppMethodBeat.o(68606);
            return new HashMap<String, String>();
        }
        if(!dir.exists()){
            dir.mkdirs();
        }
        Enumeration<? extends ZipEntry> entries;
        ZipFile zipFile=null;
        Map<String,String> soMap = null;
        String[] curABIs = null;
        // curABIs is the device's ABI list in preference order. shouldExtractSo uses it to rank
        // same-named libraries.
        if (Build.VERSION.SDK_INT >= 21) {
            curABIs = Build.SUPPORTED_ABIS;
        } else if (Build.CPU_ABI2 != null) {
            curABIs = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        } else {
            curABIs = new String[]{Build.CPU_ABI};
        }
        boolean isSuccess = false;
        LogUtil.infoWithTag("开始so文件",dir.getAbsolutePath());
        FileOutputStream fileOutputStream=null;
        InputStream inputStream=null;
        try {

            zipFile = new ZipFile(jarPath);
            entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry=entries.nextElement();
                String name=entry.getName();
                // On Android File.separator is "/", which matches the separator used in zip entry
                // names, so this keeps only entries under the top-level lib folder.
                if(!name.startsWith("lib" + File.separator)){
                    LogUtil.infoWithTag("不是lib目录，跳过",name);
                    continue;
                }
                if (entry.isDirectory()) {
                    File file = new File(dir,name);
                    // Canonical paths are compared, so a name containing ".." that resolves
                    // outside dir is logged and skipped instead of creating directories elsewhere.
                    if (!isInsideDir(dir, file)) {
                        LogUtil.infoWithTag("不是lib目录，跳过",name);
                        continue;
                    }
                    LogUtil.infoWithTag("正在创建目录",file.getAbsolutePath());
                    if(!file.exists()){
                        file.mkdirs();
                    }
                    continue;
                }
                if(soMap == null){
                    soMap = new HashMap<String, String>();
                }
                String abi = "";
                // The ABI is the second-to-last path segment. For "lib/arm64-v8a/libfoo.so" the
                // split is [lib, arm64-v8a, libfoo.so], so abi is "arm64-v8a".
                String[] split = name.split("/");
                if (split.length > 1) {
                    abi = split[split.length-2];
                }

                // soName keeps its leading slash, e.g. "/libfoo.so". new File(dir, soName) still
                // resolves it directly inside dir, so libraries from all ABI folders share one
                // flat directory and one map key.
                String soName = name.substring(name.lastIndexOf("/"));
                if(soMap.get(soName) != null){//已有同名so
                    // With curABIs [arm64-v8a, armeabi-v7a, armeabi], an armeabi entry that
                    // follows an extracted arm64-v8a one is skipped. An arm64-v8a entry that
                    // follows an armeabi one overwrites the file.
                    if(!shouldExtractSo(curABIs, abi, soMap.get(soName))){
                        continue;
                    }

                }

                File file = new File(dir,soName);
                if (!isInsideDir(dir, file)) {
                    LogUtil.infoWithTag("不是lib目录，跳过",name);
                    continue;
                }
                LogUtil.infoWithTag("正在解压so文件",file.getAbsolutePath());
                if(!file.getParentFile().exists()){
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);

                inputStream = zipFile.getInputStream(entry);
                // The entry is copied in chunks of up to 2048 bytes through the output file's
                // channel, until read returns 0 or -1.
                byte[] buffer = new byte[2048];
                FileChannel channel = fileOutputStream.getChannel();
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    channel.write(ByteBuffer.wrap(buffer, 0, length));
                }
                // Both streams are closed for each entry before the variables are reused. The
                // finally block only matters for the pair still open when an exception cuts the
                // loop short.
                fileOutputStream.close();
                inputStream.close();
                // Recording the ABI of the copy now on disk lets later duplicates be compared
                // against it.
                soMap.put(name.substring(name.lastIndexOf(File.separator)), abi);
            }
            // isSuccess only feeds the closing log line. After an IOException the partly filled
            // map, or null, is still returned.
            isSuccess = true;
        } catch (IOException e) { LocalLog.log(e);
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            try {
                if(zipFile!=null) {
                    zipFile.close();
                }
            } catch (IOException e) { LocalLog.log(e);
                e.printStackTrace();
            }
            AppMethodBeat.o(68606);
        }
        LogUtil.info("解压so文件结束:" + isSuccess);
        return soMap;
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Canonicalization can throw IOException; extractSoLibs catches it, which ends the whole
        // extraction.
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        // Appending the separator stops a sibling such as "/data/lib2" from matching a base of
        // "/data/lib". The target may equal the base itself.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     *
     * @param curABIs 当前安装的目录，降序排列，即目前cpu支持的平台，如arm64-v8a armeabi-v7a armeabi
     * @param currentDirABI  现在发现的目录，如arm64-v8a armeabi-v7a armeabi 等
     * @param extractedABI 现在已经拷贝出来的目录，如arm64-v8a armeabi-v7a armeabi 等
     * @return true的话，说明替换掉当前已经拷贝出来的同名so库
     */
    private static boolean shouldExtractSo(String[] curABIs,String currentDirABI,String extractedABI){
        AppMethodBeat.i(68607);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{curABIs, currentDirABI, extractedABI}, null, patchRedirect, true, 331, new Class[]{String[].class, String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            AppMethodBeat.o(68607);
            return ((Boolean) proxy.result).booleanValue();
        }
        // Walks curABIs from the most preferred ABI, and whichever of the two ABIs appears first
        // decides. If extractedABI appears first, or both are equal, the result is false; if
        // currentDirABI appears first it is true. When neither is listed the result is false, so
        // the existing file is kept.
        for (String str : curABIs) {
            if(str.equals(extractedABI)){
                AppMethodBeat.o(68607);
                return false;
            }else if(str.equals(currentDirABI)){
                AppMethodBeat.o(68607);
                return true;
            }
        }
        AppMethodBeat.o(68607);
        return false;
    }

    public static void readEntryFromJar(String jarPath, String aEntry){
        AppMethodBeat.i(68608);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jarPath, aEntry}, null, patchRedirect, true, 332, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            AppMethodBeat.o(68608);
            return;
        }
        // Apart from this log line, the method only opens the archive, looks up aEntry and opens
        // an input stream for it without reading. A missing entry returns early, and the finally
        // block still closes the archive.
        LogUtil.info("readFileFromJar:" + jarPath + " " + aEntry);
        JarEntry aJarEntry;
        JarFile aJarFile = null;
        try {
            aJarFile = new JarFile(jarPath);
            if ((aJarEntry = aJarFile.getJarEntry(aEntry)) == null)
                return;
            aJarFile.getInputStream(aJarEntry);
            return;
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
        } finally {
            if (aJarFile != null) {
                try {
                    aJarFile.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(68608);
        }
    }

    public static boolean deleteRecursively(File aPath) {
        AppMethodBeat.i(68609);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{aPath}, null, patchRedirect, true, 333, new Class[]{File.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            AppMethodBeat.o(68609);
            return ((Boolean) proxy.result).booleanValue();
        }
        // Children are removed first because File.delete fails on a non-empty directory. The
        // result reports only whether aPath itself was deleted, so a child that could not be
        // removed shows up as false here.
        if (aPath.isDirectory()) {
            File[] children = aPath.listFiles();
            if (children != null && children.length > 0) {
                for (File curFile : children) {
                    deleteRecursively(curFile);
                }
            }
        }
        boolean deleted = aPath.delete();
        AppMethodBeat.o(68609);
        return deleted;
    }

    public static boolean clearDirectory(File aPath) {
        AppMethodBeat.i(68610);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{aPath}, null, patchRedirect, true, 334, new Class[]{File.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            AppMethodBeat.o(68610);
            return ((Boolean) proxy.result).booleanValue();
        }
        // Deletes only direct children: a non-empty subdirectory survives, aPath itself is kept,
        // and the result is true whatever the individual deletes returned.
        File[] children = aPath.listFiles();
        if (children != null && children.length > 0) {
            for (File curFile : children)
                curFile.delete();
        }
        AppMethodBeat.o(68610);
        return true;
    }

    public static String readAll(InputStream aStream) throws IOException {
        AppMethodBeat.i(68611);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{aStream}, null, patchRedirect, true, 335, new Class[]{InputStream.class}, String.class);
        if (proxy.isSupported) {
            AppMethodBeat.o(68611);
            return (String) proxy.result;
        }
        // The reader decodes with the platform default charset. readLine drops line terminators,
        // so "a\nb\n" becomes "ab".
        InputStreamReader anISR = new InputStreamReader(aStream);
        BufferedReader aBR = new BufferedReader(anISR);
        try {
            StringBuilder aSB = new StringBuilder();
            String aLine;
            while ((aLine = aBR.readLine()) != null)
                aSB.append(aLine);
            return aSB.toString();
        } finally {
            // Closing the readers in finally also closes aStream, even when readLine throws.
            aBR.close();
            anISR.close();
            AppMethodBeat.o(68611);
        }
    }

    /**
     * 复制整个文件夹内容
     * @param oldPath String 原文件路径 如：c:/fqf
     * @param newPath String 复制后路径 如：f:/fqf/ff
     * @return boolean
     */
    public static boolean copyDirectory(String oldPath, String newPath, boolean isOverWrite) {
        AppMethodBeat.i(68612);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{oldPath, newPath, new Byte(isOverWrite ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 336, new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            AppMethodBeat.o(68612);
            return ((Boolean) proxy.result).booleanValue();
        }
        // Fails fast when oldPath is missing or is a plain file, before anything is created at
        // newPath.
        File dir = new File(oldPath);
        if (!dir.exists()) {
            AppMethodBeat.o(68612);
            return false;
        }
        if (!dir.isDirectory()) {
            AppMethodBeat.o(68612);
            return false;
        }
        // The trailing separator lets child targets be built by plain concatenation, newPath +
        // name.
        if(!newPath.endsWith(File.separator)){
            newPath += File.separator;
        }
        File root = new File(newPath);
        if(root.exists()) {
            if(!isOverWrite) {
                AppMethodBeat.o(68612);
                return false;
            } else {
                // File.delete removes the existing target only if it is empty; a non-empty
                // directory stays with its contents. mkdirs then makes sure the directory exists,
                // and same-named files are overwritten by the copies below.
                File targetDir = new File(newPath);
                // 删除遗留文件
                targetDir.delete();
                targetDir.mkdirs();
            }
        } else {
            System.out.println("目的目录不存在，准备创建。。。");
            if(!root.mkdirs()){
                System.out.println("复制目录失败：创建目的目录失败！");
                AppMethodBeat.o(68612);
                return false;
            }
        }
        boolean flag = true;
        // The loop stops at the first failed file or subdirectory, and the false result propagates
        // up through the recursion. Files copied before that point remain at the target. An empty
        // source directory gives true.
        File[] files = dir.listFiles();
        for (File curFile : files) {
            if (curFile.isFile()) {
                flag = copyFile(curFile.getAbsolutePath(), newPath + curFile.getName());
                if(!flag){
                    break;
                }
            } else if (curFile.isDirectory()) { // 如果是子文件夹
                // The recursion passes isOverWrite down, so an already existing subdirectory at
                // the target fails the whole copy unless overwriting is allowed.
                flag = copyDirectory(curFile.getAbsolutePath(), newPath + curFile.getName(), isOverWrite);
                if(!flag){
                    break;
                }
            }
        }
        AppMethodBeat.o(68612);
        return flag;
    }
}
