/*
 * Copies a native library packaged as a class-loader resource under lib/armeabi/ into a
 * per-library folder under the app's files directory, then loads it by absolute path with
 * System.load. loadSo drives the flow: copySoToDataLib picks the resource path from the CPU ABI
 * and clears older copies, and copyResourceToFile and copyStream write the new file. The singleton
 * keeps the Context in a static field that loadSo reads. isX86 and hasNeon are static CPU probes
 * that need no instance.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class SoLoader {
    /**
     * Written only by the constructor, so it holds the Context from the first getInstance call;
     * later calls with another Context do not replace it.
     */
    private static Context context;

    /**
     * Inner class, so each filter is tied to a SoLoader instance; it matches by file-name prefix
     * only, ignoring whether the entry is a file or directory.
     */
    class PrefixFileFilter implements FileFilter {
        String prefix = "";

        public PrefixFileFilter(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public boolean accept(File pathname) {
            AppMethodBeat.i(36836);
            boolean ret = pathname.getName().startsWith(prefix);
            AppMethodBeat.o(36836);
            return ret;
        }
    }

    private SoLoader(Context context) {
        this.context = context;

    }

    private static SoLoader instance;

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls cannot
     * create two.
     */
    public static synchronized SoLoader getInstance(Context context) {
        AppMethodBeat.i(36827);
        if (instance == null) {
            instance = new SoLoader(context);
        }
        SoLoader soLoader = instance;
        AppMethodBeat.o(36827);
        return soLoader;
    }

    /**
     * Deletes children before the directory itself, because File.delete fails on a non-empty
     * directory; delete results are not checked.
     */
    private void deleteRecursive(File fileOrDirectory) {
        AppMethodBeat.i(36830);
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
            } else if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursive(files[i]);
                }
                fileOrDirectory.delete();
            }
        } else {
            Log.d("SoLoader", "File to be delete is not found");
        }
        AppMethodBeat.o(36830);
    }

    /**
     * When destFolder does not exist yet, as on a first load, listFiles returns null and the loop
     * throws; the catch logs it and nothing is deleted.
     */
    private void deleteByPrefix(File destFolder, final String prefix) {
        AppMethodBeat.i(36829);
        try {
            File[] files = destFolder.listFiles(new PrefixFileFilter(prefix));
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                deleteRecursive(file);
            }
        } catch (Exception e) {
            Log.e("SoLoader", e.toString());
        }
        AppMethodBeat.o(36829);
    }

    final private String x86Abi = "x86";

    /**
     * Checks both the primary and secondary ABI fields case-insensitively, so a device listing x86
     * only as its second ABI still counts.
     */
    public static boolean isX86() {
        AppMethodBeat.i(36834);
        boolean ret = ("x86".equalsIgnoreCase(Build.CPU_ABI)
                || "x86".equalsIgnoreCase(Build.CPU_ABI2));
        AppMethodBeat.o(36834);
        return ret;
    }

    /**
     * Replaces any existing destination and copies in 1024-byte chunks; any IOException, including
     * one while closing, makes the result false. Closing the buffered input also closes the
     * caller's stream.
     */
    private boolean copyStream(InputStream inputStream, File destFile) {
        File dstFile = destFile;
        boolean ret = true;
        AppMethodBeat.i(36833);
        FileOutputStream fileOutputStream = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            if (dstFile.exists()) {
                dstFile.delete();
            }
            dstFile.createNewFile();

            in = new BufferedInputStream(inputStream);
            fileOutputStream = new FileOutputStream(dstFile);
            out = new BufferedOutputStream(fileOutputStream);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            fileOutputStream.flush();

        } catch (FileNotFoundException e) {
            ret = false;
            Log.e("SoLoader", e.toString());
        } catch (IOException e) {
            ret = false;
            Log.e("SoLoader", e.toString());
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                ret = false;
                Log.e("SoLoader", e.toString());
            }
            AppMethodBeat.o(36833);
        }
        return ret;
    }

    private boolean copySoToDataLib(String destDirectory, String destSubDirName, String soName) {
        AppMethodBeat.i(36831);
        String abi = Build.CPU_ABI;

        String soFileName = "lib" + soName + ".so";
        Log.d("SoLoader", "copySo2DataLib, dataDirectory=" + destDirectory + ", soFolder="
                + destSubDirName + ", soName=" + soName + ", Build.CPU_ABI=" + abi + ",soLibName="
                + soFileName);
        String androidSoFilePath = null;
        // All three accepted ABI families map to the same lib/armeabi/ resource. For example
        // "arm64-v8a" matches the arm64 prefix and "armeabi-v7a" the armeabi prefix, while
        // "x86_64" fails the exact "x86" test and both prefixes, so it returns false.
        if ("x86".equals(abi)) {
            androidSoFilePath = armeabiLibDir + soFileName;
        } else if (abi.startsWith(armeabiAbi)) {
            androidSoFilePath = armeabiLibDir + soFileName;
        } else if (abi.startsWith("arm64")) {
            androidSoFilePath = armeabiLibDir + soFileName;
        } else {
            Log.e("SoLoader", "model is not support for the so:" + soName);
            AppMethodBeat.o(36831);
            return false;
        }
        boolean ret = false;
        try {

            // For soName "foo" this targets <filesDir>/foo_bak/libfoo.so.
            File destFile = new File(destDirectory + File.separator + destSubDirName);
            File f = new File(destFile.toString() + File.separator + soFileName);

            // 删除目标目录下以该库名为前缀的旧文件
            deleteByPrefix(destFile, "lib" + soName);

            // mkdirs runs after the prefix delete because that delete may remove the folder
            // itself, which also starts with "lib"+soName only when destSubDirName does; here it
            // only clears entries inside it.
            destFile.mkdirs();
            boolean writeRet = copyResourceToFile(destDirectory, androidSoFilePath, soFileName, f);
            ret = writeRet;

        } catch (Exception e) {
            Log.e("SoLoader", e.toString());
        }
        AppMethodBeat.o(36831);
        return ret;
    }

    /**
     * Resource path inside the APK or JAR, resolved through the class loader, not a filesystem
     * path.
     */
    private final String armeabiDir = "lib/" + "armeabi" + "/";
    private final String armeabiAbi = "armeabi";
    private final String armeabiLibDir = armeabiDir;
    private final String arm64Abi = "arm64";

    /**
     * A null directory is only logged; the copy still proceeds to destFile. A resource that cannot
     * be found yields false without touching destFile.
     */
    private boolean copyResourceToFile(final String directory,
                                       final String resourcePathInApk, final String soLibName,
                                       final File destFile) {
        AppMethodBeat.i(36832);
        boolean ret = false;
        InputStream is = SoLoader.class.getClassLoader().getResourceAsStream(resourcePathInApk);
        if (is != null) {
            if (directory == null) {
                Log.e("SoLoader", "directory is null");
            }
            ret = copyStream(is, destFile);
            try {
                is.close();
            } catch (IOException e) {
                Log.e("SoLoader", e.toString());
            }
        } else {
            ret = false;
            Log.d("SoLoader", "error: can't find " + soLibName + " in apk");
        }
        AppMethodBeat.o(36832);
        return ret;
    }

    /**
     * Reads /proc/cpuinfo and inspects only the first line that starts with "features" after
     * trimming and lower-casing. For example "features : half thumb vfp neon" splits on spaces and
     * the token "neon" gives true; 64-bit ARM kernels report the same capability as the exact
     * token "asimd". Any read error gives false.
     */
    public static boolean hasNeon() {
        AppMethodBeat.i(36835);
        boolean ret = false;

        try {
            FileInputStream fis = new FileInputStream("/proc/cpuinfo");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);

            try {
                String line;
                while ((line = br.readLine()) != null) {
                    line = line.trim().toLowerCase();
                    if (line.startsWith("features")) {
                        String[] split = line.split(" ");
                        for (String s : split) {
                            if (s.contains("neon") || "asimd".equals(s)) {
                                ret = true;
                                break;
                            }
                        }
                        break;
                    }
                }
            } finally {
                br.close();
                isr.close();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        AppMethodBeat.o(36835);
        return ret;
    }

    /**
     * Copies the library again on every call, replacing earlier copies, then loads from the
     * absolute path. The result is false if the copy fails, the file is absent afterwards, or
     * System.load throws UnsatisfiedLinkError.
     */
    public boolean loadSo(final String soName) {
        AppMethodBeat.i(36828);
        String destSubDirName = soName + "_bak";
        File destDir = context.getFilesDir();
        boolean loadRet = false;
        Log.d("SoLoader", "loadSO" + soName);
        boolean copyRet = copySoToDataLib(destDir.toString(), destSubDirName, soName);
        if (copyRet) {
            String soFileName = "lib" + soName + ".so";
            String pathInDataLib = destSubDirName + File.separator + soFileName;

            // 检查文件是否存在
            File file = new File(destDir.toString() + File.separator + pathInDataLib);

            // Rechecks the exact file that System.load will use, since copySoToDataLib can report
            // success from a path it built separately.
            if (!file.exists()) {
                Log.d("SoLoader",
                        String.format(Locale.ENGLISH,
                                "error can't find %1$s lib in plugins_lib", soName));

                AppMethodBeat.o(36828);
                return loadRet;
            }

            try {
                Log.d("SoLoader", "System.load:" + file.toString());
                System.load(file.toString());
                loadRet = true;

            } catch (UnsatisfiedLinkError e) {
                Log.e("SoLoader", e.toString());
            }
        } else {
            Log.e("SoLoader", String.format(Locale.ENGLISH, "error copy %1$s lib fail", soName));
        }

        AppMethodBeat.o(36828);
        return loadRet;
    }
}
