/*
 * Buffers log entries and hands them as JSON strings to a DataReporter instance, which stores them
 * under the app's files directory and calls back to upload batches. getInstance returns a
 * singleton that is created lazily. start must run before any entry reaches the reporter: until
 * then pushEntity only collects entries in pendingEntries, and it flushes them in order ahead of
 * the first entry pushed after start. Each upload goes through API.fetch, and the response is
 * reported back to DataReporter as success or failure for that batch id. On the app-backgrounded
 * notification the manager calls reaWaken on the reporter.
 */
package com.cyrotec.app.log.uplog;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.iget.datareporter.DataReporter;
import com.iget.datareporter.IReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.log.ymtinternal.LogApi;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.INotificationObserver;
import com.cyrotec.app.util.NotificationCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class UpLogManager implements INotificationObserver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile UpLogManager instance;
    private Handler handler;
    /**
     * -1 means start has not yet created a reporter; pushEntity and onNotification both test for
     * it.
     */
    long reporterId = -1l;
    /**
     * Holds entries pushed before start; it is only changed inside the synchronized pushEntity.
     */
    private volatile List<LogEntity> pendingEntries = new ArrayList<LogEntity>();

    /**
     * Private, so instances come only from getInstance.
     */
    private UpLogManager() {
        AppMethodBeat.i(69317);
        AppMethodBeat.o(69317);
    }

    public static UpLogManager getInstance() {
        AppMethodBeat.i(69316);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 958, new Class[0], UpLogManager.class);
        if (proxyResult.isSupported) {
            UpLogManager upLogManager = (UpLogManager) proxyResult.result;
            AppMethodBeat.o(69316);
            return upLogManager;
        }
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (UpLogManager.class) {
                try {
                    if (instance == null) {
                        instance = new UpLogManager();
                    }
                } catch (Throwable th) {
                    AppMethodBeat.o(69316);
                    throw th;
                }
            }
        }
        UpLogManager upLogManager2 = instance;
        AppMethodBeat.o(69316);
        return upLogManager2;
    }

    public void start() {
        AppMethodBeat.i(78057);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 959, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(78057);
            return;
        }
        // A notification that arrives before the reporter exists is harmless, because
        // onNotification checks reporterId.
        NotificationCenter.getInstance().addObserver(this, "AppActivityManagerAppBackgroundedEvent");
        handler = new Handler(Looper.getMainLooper());
        // Reporter "YMTLogger" stores data in the files directory plus "/ymtLogger". Storing its
        // id in reporterId ends the buffering mode in pushEntity.
        reporterId = DataReporter.makeReporter("YMTLogger", BaseYMTApp.getApp().getFilesDir().getPath() + "/ymtLogger",
                new IReport() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    // Captures the outer instance so that reporterId is read when a batch is
                    // uploaded, not when the callback is created.
                    private final UpLogManager manager = UpLogManager.this;

                    @Override
                    public void upload(final long id, String[] data) {
                        AppMethodBeat.i(69320);
                        if (PatchProxy.proxy(new Object[]{new Long(id), data}, this, changeQuickRedirect, false, 962, new Class[]{Long.TYPE, String[].class}, Void.TYPE).isSupported) {
                            AppMethodBeat.o(69320);
                            return;
                        }
                        Log.i("uplog_event", "upload start");
                        // Without an initialized API the batch is marked failed at once, instead
                        // of being sent.
                        if (!API.isInitialized()) {
                            DataReporter.uploadFailed(manager.reporterId, id);
                            Log.i("uplog_event", "upload fail api not init");
                            AppMethodBeat.o(69320);
                            return;
                        }
                        // Uploads run only in the main process, or in any process on debug builds;
                        // otherwise the batch is marked failed.
                        if ((BaseYMTApp.getApp().getProcessInfo().isMainProcess() || BaseYMTApp.getApp().isDebug())) {
                            LogApi.UpLogRequest request = new LogApi.UpLogRequest(data);

                            Gson gson = new Gson();
                            // Logs the whole batch as a JSON array through the debug logger.
                            LogUtil.logDebugTransition("uplog_event", !(gson instanceof Gson) ? gson.toJson(data) : NBSGsonInstrumentation.toJson((Gson) gson, data));


                            // The request is asynchronous, so the batch outcome is reported later,
                            // in completedResponse.
                            API.fetch(request, new IAPICallback<LogApi.UpLogResponse>() {
                                public static ChangeQuickRedirect changeQuickRedirect;
                                private final UpLogManager owner = manager;
                                // Copies the batch id so the response is reported against the
                                // batch that was sent.
                                private final long reportId = id;

                                @Override
                                public void completedResponse(IAPIRequest req, DataResponse resp) {
                                    AppMethodBeat.i(69321);
                                    if (PatchProxy.proxy(new Object[]{req, resp}, this, changeQuickRedirect, false, 963, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
                                        AppMethodBeat.o(69321);
                                        return;
                                    }
                                    // Success needs a non-null response, its success flag,
                                    // non-null data and status 0; for example status 1, or a null
                                    // resp, both lead to uploadFailed.
                                    if (resp != null && resp.success && resp.responseData != null) {
                                        if (((LogApi.UpLogResponse) resp.responseData).getStatus() == 0) {
                                            DataReporter.uploadSucess(owner.reporterId, reportId);
                                            Log.i("uplog_event", "upload ok");
                                        } else {
                                            DataReporter.uploadFailed(owner.reporterId, reportId);
                                            Log.i("uplog_event", "upload fail");
                                        }
                                    } else {
                                        DataReporter.uploadFailed(owner.reporterId, reportId);
                                        Log.i("uplog_event", "upload fail");
                                    }
                                    AppMethodBeat.o(69321);
                                }

                                @Override
                                public void receivedResponse(IAPIRequest iAPIRequest, DataResponse dataResponse) {
                                }
                            }, "");
                        } else {
                            DataReporter.uploadFailed(manager.reporterId, id);
                            Log.i("uplog_event", "upload fail");
                        }
                        AppMethodBeat.o(69320);
                    }
                });
        // Count and interval are both set to 10 before the reporter is started.
        DataReporter.setReportCount(reporterId, 10);
        DataReporter.setReportingInterval(reporterId, 10);
        DataReporter.start(reporterId);
        AppMethodBeat.o(78057);
    }

    /**
     * synchronized so that buffering, flushing and pushing from different threads don't
     * interleave.
     */
    public synchronized void pushEntity(LogEntity logEntity) {
        AppMethodBeat.i(69318);
        if (PatchProxy.proxy(new Object[]{logEntity}, this, changeQuickRedirect, false, 960, new Class[]{LogEntity.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69318);
            return;
        }
        try {
            // Before start an entry is only buffered: it is neither logged nor pushed.
            if (reporterId == -1) {
                pendingEntries.add(logEntity);
            } else {
                try {
                    // Pending entries go first, so older entries reach the reporter ahead of the
                    // current one.
                    if (pendingEntries.size() > 0) {
                        // remove through the iterator so the loop can go on over the rest
                        Iterator<LogEntity> iterator = pendingEntries.iterator();
                        while (iterator.hasNext()) {
                            LogEntity entity = iterator.next();
                            Gson gson = new Gson();
                            String json = !(gson instanceof Gson) ? gson.toJson(entity) : NBSGsonInstrumentation.toJson((Gson) gson, entity);
                            Log.i("uplog_event", json);
                            DataReporter.push(reporterId, json);
                            // Each entry is removed only after its push; if one throws, it and the
                            // later entries stay buffered, and the current entry is still pushed
                            // below.
                            iterator.remove();
                        }
                    }
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }

                // The current entry is serialized and pushed after the flush.
                Gson gson = new Gson();

                String json = !(gson instanceof Gson) ? gson.toJson(logEntity) : NBSGsonInstrumentation.toJson((Gson) gson, logEntity);
                Log.i("uplog_event", json);
                DataReporter.push(reporterId, json);
            }
        } catch (Exception e) {
            // A failure here is only logged, and the current entry is dropped.
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(69318);
    }

    @Override
    public void onNotification(String str, HashMap<String, Object> hashMap) {
        AppMethodBeat.i(69319);
        if (PatchProxy.proxy(new Object[]{str, hashMap}, this, changeQuickRedirect, false, 961, new Class[]{String.class, HashMap.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69319);
            return;
        }
        // Logged for every notification, before the name check.
        Log.i("uplog_event", "upload background");
        if (str == "AppActivityManagerAppBackgroundedEvent") {
            LogUtil.logDebugTransition("YMTLogger", "后台上传");
            // Skipped when start has not created the reporter yet.
            if (reporterId != -1) {
                DataReporter.reaWaken(reporterId);
            }
        }
        AppMethodBeat.o(69319);
    }

}
