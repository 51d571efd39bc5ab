/*
 * Probes the device CPU. isX86 reads the ABI fields of android.os.Build, and supportsNeon scans
 * /proc/cpuinfo for a SIMD feature flag. Both return false when nothing matches, and supportsNeon
 * also returns false when the file cannot be read.
 */
package com.alibaba.security.biometrics.build;

import android.os.Build;
import android.util.Log;

import com.alibaba.security.biometrics.util.LogUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CpuUtil {
    public static boolean isX86() {
        AppMethodBeat.i(36818);
        // The legacy fields must equal "x86" exactly, ignoring case. An "x86_64" value there does
        // not match, so it is caught only by the substring check on SUPPORTED_ABIS.
        if ("x86".equalsIgnoreCase(Build.CPU_ABI)|| "x86".equalsIgnoreCase(Build.CPU_ABI2)) {
            AppMethodBeat.o(36818);
            return true;
        } else {
            Log.d("SystemUtil", "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
            // SUPPORTED_ABIS exists from API level 21, so older devices rely on the two legacy
            // fields alone.
            if (Build.VERSION.SDK_INT >= 21) {
                String[] abis = Build.SUPPORTED_ABIS;
                if (abis != null) {
                    for (String ab : abis) {
                        Log.d("SystemUtil", ab);
                        if (ab != null && ab.toLowerCase().contains("x86")) {
                            AppMethodBeat.o(36818);
                            return true;
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(36818);
        return false;
    }

    public static boolean supportsNeon() {
        AppMethodBeat.i(36819);
        try {
            InputStream is = new FileInputStream("/proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(ir);
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim().toLowerCase();
                    // Only the first line that starts with "features" after trimming and
                    // lowercasing is examined, because the break below ends the scan whether or
                    // not a flag was found.
                    if (line.startsWith("features")) {
                        String[] items = line.split(" ");
                        for (String item : items) {
                            // Any item containing "neon" counts, but "asimd" must match the whole
                            // item, so "asimdhp" on its own does not count.
                            if (item.contains("neon") || "asimd".equals(item)) {
                                LogUtil.d("supportNEON() = " + true);
                                AppMethodBeat.o(36819);
                                return true;
                            }
                        }
                        break;
                    }
                }
            } finally {
                reader.close();
                ir.close();
                is.close();
            }
        } catch (Exception e) {
            // A failure to open or read the file is printed and leads to the false result below.
            e.printStackTrace();
        }
        LogUtil.d("supportNEON() = " + false);
        AppMethodBeat.o(36819);
        return false;
    }
}
