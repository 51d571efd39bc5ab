/*
 * Reports device memory and storage figures for the app: system RAM through ActivityManager and
 * the first line of /proc/meminfo, this process's heap through Runtime, and byte counts for the
 * data and external partitions through StatFs. Each query stands alone, and the threshold checks
 * build on them: hasEnoughMemory compares available RAM with a 10 MB floor, and the two instance
 * checks compare free partition space with a 20 MB ceiling. Every method first offers its call to
 * the Robust PatchProxy, and when the proxy reports the call as supported, the patched result is
 * returned instead of running the code below it.
 */
package com.cyrotec.app.mass.manager;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class MemoryManager {
    /**
     * Each method passes this hook to PatchProxy together with its own fixed method number, so one
     * patch object can redirect any of the methods in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MemoryManager";
    // 最小可用内存
    private static final int MIN_AVAILABLE_MEMORY = 10 * 1024 * 1024; // 10M
    // 存储预警阀值
    private static final int LOW_STORAGE_THRESHOLD = 20 * 1024 * 1024; // 20M

    /**
     * @methodName: hasEnoughMemory
     * @description: whether has enough memory
     * @return true means has enough,false is not
     */
    public static boolean hasEnoughMemory(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1382, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) return (boolean) proxy.result;
        // Available system RAM below 10 × 1024 × 1024 = 10,485,760 bytes gives false. Exactly that
        // amount or more gives true.
        if (getAvailMemory(context) < MemoryManager.MIN_AVAILABLE_MEMORY) {
            return false;
        }
        return true;
    }


    /**
     *
     * @description: get max memory of the app
     * @return the max memory
     */
    public static long getMaxMemory() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1383, new Class[0], Long.TYPE);
        if (proxy.isSupported) return (long) proxy.result;
        // Runtime.maxMemory is the largest heap, in bytes, that the VM will let this process grow
        // to.
        return (int) Runtime.getRuntime().maxMemory();
    }

    /**
     * @methodName: getFreeMemory
     * @description: get the available memory of the app
     * @return the available memory
     */
    public static long getFreeMemory() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1384, new Class[0], Long.TYPE);
        if (proxy.isSupported) return (long) proxy.result;
        // freeMemory counts only the unused part of the heap already allocated, not the room left
        // up to getMaxMemory.
        return (int) Runtime.getRuntime().freeMemory();
    }

    /**
     * @methodName: getDataAvailableSize
     * @description: return the available size of the data partition
     * @return the available size
     */
    public static long getDataAvailableSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1385, new Class[0], Long.TYPE);
        if (proxy.isSupported) return (long) proxy.result;
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Bytes free are available blocks times block size, both held as long so the product does
        // not wrap. For example, 250,000 free blocks of 4096 bytes give 1,024,000,000 bytes.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * @methodName: getDataTotalSize
     * @description: return the total size of the data partition
     * @return the total size
     */
    public static long getDataTotalSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1386, new Class[0], Long.TYPE);
        if (proxy.isSupported) return (long) proxy.result;
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // Uses the partition's full block count, so the result is its capacity rather than its
        // free space.
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * @methodName: getExternalAvailableSize
     * @description: get the external available memory
     * @return the external available memory
     */
    public static long getExternalAvailableSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1387, new Class[0], Long.TYPE);
        if (proxy.isSupported) return (long) proxy.result;
        // Unless the external storage is mounted, 0 is reported, so isExternalStorageLow reports
        // low in that case.
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return 0;
        }
    }

    /**
     * @methodName: getExternalTotalSize
     * @description: get the total external memory
     * @return the external memory
     */
    public static long getExternalTotalSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1388, new Class[0], Long.TYPE);
        if (proxy.isSupported) return (long) proxy.result;
        // An unmounted external storage gives a total of 0, the same as the available-size query
        // does.
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            return 0;
        }
    }

    /**
     * @methodName: isExternalStorageMounted
     * @description: detect weather has mounted external storage
     * @return true is mounted, not is not mounted
     */
    public static boolean isExternalStorageMounted() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1389, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) return (boolean) proxy.result;
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; any other state, such as a read-only mount, gives false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else {
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }

    /**
     * @methodName: getRunningAppProcessCount
     * @description: get the count of the running app
     * @return the count of the running app
     */
    public static int getRunningAppProcessCount(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1390, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupported) return (int) proxy.result;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int mProcessCount = 0;
        List<android.app.ActivityManager.RunningAppProcessInfo> mRunningAppProcesses = am
                .getRunningAppProcesses();
        // The count is the size of whatever list ActivityManager returns, which holds only the
        // processes the system lets this app see.
        mProcessCount = mRunningAppProcesses.size();
        return mProcessCount;
    }

    /**
     * @methodName: getAvailMemory
     * @description: get available memory
     * @return the size of the available memory
     */
    public static long getAvailMemory(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1391, new Class[]{Context.class}, Long.TYPE);
        if (proxy.isSupported) return (long) proxy.result;
        // 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        // getMemoryInfo fills mi in place, and availMem is in bytes.
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * @methodName: getTotalMemory
     * @description: get total memory
     * @return the size of the memory
     */
    public static long getTotalMemory(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1392, new Class[]{Context.class}, Long.TYPE);
        if (proxy.isSupported) return (long) proxy.result;
        long initial_memory = 0;
        FileInputStream fis = null;
        BufferedReader localBufferedReader = null;
        try {
            // The first line of /proc/meminfo has the form "MemTotal: 3840000 kB". Every digit on
            // it is kept and joined, which gives 3840000, and times 1024L that is 3,932,160,000
            // bytes.
            File file = new File("/proc/meminfo");
            fis = new FileInputStream(file);
            localBufferedReader = new BufferedReader(new InputStreamReader(fis));
            // 获取meminfo第一行，系统总内存大小
            String firstLine = localBufferedReader.readLine();
            char[] arrayOfChar = firstLine.toCharArray();
            StringBuffer localStringBuffer = new StringBuffer();
            for (int i = 0; i < arrayOfChar.length; i++) {
                if (arrayOfChar[i] >= '0' && arrayOfChar[i] <= '9') {
                    localStringBuffer.append(arrayOfChar[i]);
                }
            }
            // parseInt limits the kB figure to the int range, and the multiplication by 1024L is
            // done in long. An empty or oversized digit string throws here.
            initial_memory = Integer.parseInt(localStringBuffer
                    .toString()) * 1024L;
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        } finally {
            if (fis != null) {
                // Each close has its own try, so a failure closing one of them still lets the
                // other close.
                try {
                    fis.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
        return initial_memory;
    }

    /**
     * This is an instance method, unlike the queries above. It returns true when free external
     * space is at or below 20 × 1024 × 1024 = 20,971,520 bytes, which includes unmounted storage
     * reporting 0.
     */
    public boolean isExternalStorageLow() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1393, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) return (boolean) proxy.result;
        return getExternalAvailableSize() <= LOW_STORAGE_THRESHOLD;
    }

    public boolean isDataStorageLow() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1394, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) return (boolean) proxy.result;
        // The data partition is compared with the same 20,971,520-byte threshold. Equality also
        // counts as low.
        return getDataAvailableSize() <= LOW_STORAGE_THRESHOLD;
    }
}
