/*
 * Checks free space on the device's data partition on a worker thread and, when it is below 50 MB,
 * queues a warning dialog. doInBackground delegates to isStorageFull, and the Boolean it returns
 * reaches onPostExecute, which passes it to showStorageWarning. That method posts
 * BaseMessageDBOp$1$1 to the app handler only for true. BaseMessageDBOp.checkStorageSpace creates
 * and executes one task per call.
 */
package com.cyrotec.app.push.dao;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import java.io.File;

public class BaseMessageDBOp$1 extends AsyncTask<Void, Void, Boolean> {
    public static ChangeQuickRedirect patchRedirect;
    final BaseMessageDBOp dbOp;

    BaseMessageDBOp$1(BaseMessageDBOp op) {
        this.dbOp = op;
    }

    public Boolean isStorageFull(Void... params) {
        AppMethodBeat.i(70043);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, 2042, new Class[]{Void[].class}, Boolean.class);
        if (proxyResult.isSupported) {
            Boolean patched = (Boolean) proxyResult.result;
            AppMethodBeat.o(70043);
            return patched;
        }
        ThreadMonitor.preRunAction("com/cyrotec/app/push/dao/BaseMessageDBOp$1", "AsyncTask");
        File data = Environment.getDataDirectory();
        StatFs sf = new StatFs(data.getPath());
        // Both StatFs values are held in long before they are multiplied, so large partitions
        // don't overflow int arithmetic.
        long blockSize = sf.getBlockSize();
        long blocks = sf.getAvailableBlocks();
        // Example: 12,000 free blocks of 4,096 bytes give 49,152,000 bytes, which is 48,000 KB.
        long available = (blocks * blockSize) / 1024; // KB
        // Integer division turns 48,000 KB into 46 MB, which is below 50, so this reports full.
        // Exactly 51,200 KB gives 50 and is not full.
        if (available / 1024 < 50) {
            Log.i("storage_full", "left space:" + available + "K");
            AppMethodBeat.o(70043);
            return true;
        } else {
            AppMethodBeat.o(70043);
            return false;
        }
    }

    public void showStorageWarning(Boolean isNoSpace) {
        AppMethodBeat.i(70044);
        if (PatchProxy.proxy(new Object[]{isNoSpace}, this, patchRedirect, false, 2043, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70044);
            return;
        }
        super.onPostExecute(isNoSpace);
        if (isNoSpace) {
            // The dialog is not shown inline but queued as a later message on the app's handler.
            BaseYMTApp.getApp().getHandler().post(new BaseMessageDBOp$1$1(this));
        }
        AppMethodBeat.o(70044);
    }

    @Override
    public Boolean doInBackground(Void... params) {
        AppMethodBeat.i(70046);
        ThreadMonitor.preRunAction("com/cyrotec/app/push/dao/BaseMessageDBOp$1", "AsyncTask");
        Boolean result = isStorageFull(params);
        AppMethodBeat.o(70046);
        return result;
    }

    @Override
    public void onPostExecute(Boolean result) {
        AppMethodBeat.i(70045);
        showStorageWarning(result);
        AppMethodBeat.o(70045);
    }
}
