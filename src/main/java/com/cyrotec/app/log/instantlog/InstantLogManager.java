/*
 * Batches submitted log entries and uploads them together through API.fetch. The first add into an
 * empty list schedules a one-second timer task; later adds within that second only append. The
 * task then uploads a copy of the list and clears it. Access to the list and the timer is guarded
 * by the InstantLogManager class monitor, which add, the timer task and upload all share.
 */
package com.cyrotec.app.log.instantlog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.ymtinternal.InstantLogApi;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 即时日志合并上传
 */

public class InstantLogManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Declared volatile so that the double-checked locking in getInstance sees a fully constructed
     * instance.
     */
    private static volatile InstantLogManager instance = null;

    /**
     * Created on the first add; it is empty between batches.
     */
    CopyOnWriteArrayList<InstantLogEntity> entities;
    /**
     * Created on first use and then reused, so every batch task runs on this one Timer's thread.
     */
    private Timer timer;

    private InstantLogManager() {
    }

    public static InstantLogManager getInstance() {
        InstantLogManager localInstance;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 938, new Class[0], InstantLogManager.class);
        if (proxyResult.isSupported) {
            return (InstantLogManager) proxyResult.result;
        }
        if (instance == null) {
            synchronized (InstantLogManager.class) {
                if (instance == null) {
                    instance = new InstantLogManager();
                }
                localInstance = instance;
            }
            return localInstance;
        }
        return instance;
    }

    public void add(InstantLogEntity instantLogEntity) {
        if (PatchProxy.proxy(new Object[]{instantLogEntity}, this, changeQuickRedirect, false, 939, new Class[]{InstantLogEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (InstantLogManager.class) {
            if (entities == null) {
                entities = new CopyOnWriteArrayList<>();
            }
            // For example, adds at 0 s, 0.3 s and 0.8 s schedule one task at about 1 s that
            // uploads all three. An add at 1.2 s finds the list empty and starts a new window.
            if (entities.size() == 0) {
                if (timer == null) {
                    timer = new Timer();
                }
                // 一秒内加入的日志合并为一次上传
                timer.schedule(new TimerTask() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 941, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        synchronized (InstantLogManager.class) {
                            // The list is cleared after upload returns, whatever the request's
                            // outcome, because the callbacks passed to API.fetch ignore the
                            // response.
                            if (entities != null && entities.size() > 0) {
                                upload();
                                entities.clear();
                            }
                        }
                    }
                }, 1000);
            }
            entities.add(instantLogEntity);
        }
    }

    final void upload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 940, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (InstantLogManager.class) {
            // Copies the entries so that the request keeps its own list after the timer task
            // clears entities.
            CopyOnWriteArrayList<InstantLogEntity> temp = new CopyOnWriteArrayList<>();
            temp.addAll(entities);
            API.fetch(new InstantLogApi.InstantLogRequest(temp), new IAPICallback<InstantLogApi.InstantLogResponse>() {
                @Override
                public void receivedResponse(IAPIRequest mYmtReq, DataResponse response) {

                }

                @Override
                public void completedResponse(IAPIRequest mYmtReq, DataResponse response) {

                }
            }, "");

        }
    }
}
