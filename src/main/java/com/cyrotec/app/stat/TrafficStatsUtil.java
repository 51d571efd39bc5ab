/*
 * Keeps per-day traffic byte counts in a local database and later sends the rows from earlier days
 * as one log entry. recordTraffic keys each row by today's midnight timestamp, the app's f-code
 * and the wifi flag, then adds bytes to one of four counters. uploadTraffic moves to a new thread
 * when called on the main looper; uploadLocalStats then reads every row older than today, pushes
 * them as JSON to UpLogManager and deletes them. Both database paths hold the TrafficStatsUtil
 * class lock, so an increment cannot interleave with an upload's read and delete.
 */
package com.cyrotec.app.stat;

import android.os.Looper;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.stat.ymtinternal.database.TrafficStatsDaoImpl;
import com.cyrotec.app.stat.ymtinternal.entity.TrafficDataEntity;
import com.cyrotec.app.stat.ymtinternal.entity.TrafficDataList;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 按天、按wifi/流量记录apk、视频、下载、图片的流量，并上传今天之前的统计数据
 */
@NBSInstrumented
public class TrafficStatsUtil {
    /**
     * Passed to every PatchProxy.proxy call below; when the result reports isSupported, the method
     * returns early (with the patched value where it has one) and its body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Event name of the LogEntity that carries the uploaded rows.
     */
    public static final String TRAFFIC_STATS_EVENT="traffic_stats";
    /**
     * Created on first use by getInstance.
     */
    private static TrafficStatsUtil instance;
    /**
     * Codes compared against recordTraffic's type argument; a type matching none of them changes
     * no counter, but the row is still inserted or rewritten.
     */
    public int APK_TYPE = 1;
    public int VIDEO_DOWN_TYPE = 2;
    public int DOWNLOAD_TYPE = 3;
    public int IMAGE_DOWN_TYPE = 4;

    /**
     * SimpleDateFormat is not thread-safe, so getTodayTimestamp formats and parses inside
     * synchronized(dateFormat).
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Returns the patched instance when the proxy supplies one; otherwise creates the shared
     * instance on the first call and returns it.
     */
    public static TrafficStatsUtil getInstance() {
        AppMethodBeat.i(70422);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2381, new Class[0],
                TrafficStatsUtil.class);
        if (result.isSupported) {
            TrafficStatsUtil patched = (TrafficStatsUtil) result.result;
            AppMethodBeat.o(70422);
            return patched;
        }
        if (instance == null)
            instance = new TrafficStatsUtil();

        TrafficStatsUtil current = instance;
        AppMethodBeat.o(70422);
        return current;
    }

    /**
     * @param isWifi wifiorflow
     * @param type   1.apk 2.video 3.downloading 4.images
     * @param bytes  要存储的traffic
     */
    public void recordTraffic(boolean isWifi, int type, int bytes) {
        AppMethodBeat.i(70423);
        if (PatchProxy.proxy(new Object[]{new Byte(isWifi ? (byte) 1 : (byte) 0), new Integer(type), new Integer(bytes)}, this,
                changeQuickRedirect, false, 2382, new Class[]{boolean.class, int.class, int.class}, void.class).isSupported) {
            AppMethodBeat.o(70423);
            return;
        }
        try {
            long ts = getTodayTimestamp();//当天0:0:0,用一个时间戳表示
            // A non-numeric f-code makes Integer.valueOf throw NumberFormatException; the catch
            // below logs it and nothing is recorded.
            int code = Integer.valueOf(BaseYMTApp.getApp().getAppInfo().getFCode());
            TrafficStatsDaoImpl trafficStatsDaoImpl = new TrafficStatsDaoImpl();
            // The find-then-insert/update is a read-modify-write, so without this lock two
            // concurrent calls could both insert a row or lose one increment; uploadLocalStats
            // takes the same lock.
            synchronized (TrafficStatsUtil.class) {
                TrafficDataEntity trafficDataEntity = trafficStatsDaoImpl.findByTsCodeWifi(ts, code, isWifi);

                // First byte count for this day, f-code and network: fill the key fields and
                // insert. Later calls add to the stored row, e.g. recordTraffic(true, 4, 500) then
                // (true, 4, 300) on one day leaves a single wifi row whose image_down grew by 800.
                if (trafficDataEntity == null) {
                    trafficDataEntity = new TrafficDataEntity();
                    trafficDataEntity.f_code = code;
                    trafficDataEntity.ts = ts;
                    trafficDataEntity.wifi = isWifi;

                    // Only the counter whose code equals type is changed.
                    if (type == APK_TYPE)
                        trafficDataEntity.apk += bytes;

                    if (type == IMAGE_DOWN_TYPE)
                        trafficDataEntity.image_down += bytes;

                    if (type == VIDEO_DOWN_TYPE)
                        trafficDataEntity.video_down += bytes;

                    if (type == DOWNLOAD_TYPE)
                        trafficDataEntity.download += bytes;

                    trafficStatsDaoImpl.insertEntity(trafficDataEntity);

                } else {
                    if (type == APK_TYPE)
                        trafficDataEntity.apk += bytes;

                    if (type == IMAGE_DOWN_TYPE)
                        trafficDataEntity.image_down += bytes;

                    if (type == VIDEO_DOWN_TYPE)
                        trafficDataEntity.video_down += bytes;

                    if (type == DOWNLOAD_TYPE)
                        trafficDataEntity.download += bytes;

                    trafficStatsDaoImpl.updateEntity(trafficDataEntity);
                }
            }
        } catch (Exception anE) {
            // Failures are only logged; the caller is never told the bytes were not stored.
            LocalLog.log(anE);
        }
        AppMethodBeat.o(70423);
    }

    /**
     * 上传今天之前的统计数据，主线程调用时切到新线程执行
     */
    public void uploadTraffic() {
        AppMethodBeat.i(70424);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2383, new Class[0], void.class).isSupported) {
            AppMethodBeat.o(70424);
            return;
        }
        try {
            // On the main thread the upload is scheduled on a new thread and the method returns at
            // once; on any other thread it runs synchronously in the caller.
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                //UI Thread
                Observable.just(null).subscribeOn(Schedulers.newThread()).doOnNext(new TrafficStatsUtil$1(this))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe();
            } else {
                //no Ui Thread
                uploadLocalStats();
            }
        } catch (Exception anE) {
            LocalLog.log(anE);
        }
        AppMethodBeat.o(70424);
    }

    /**
     * Called by uploadTraffic directly or through TrafficStatsUtil$1.
     */
    final void uploadLocalStats() {
        AppMethodBeat.i(70425);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2384, new Class[0], void.class).isSupported) {
            AppMethodBeat.o(70425);
            return;
        }
        try {
            // Serializes uploads so two callers do not read and push the same rows before they are
            // deleted. recordTraffic takes the same lock around its read and write.
            synchronized (TrafficStatsUtil.class) {
                // Today's midnight bounds both the read and the delete, so today's row, which
                // recordTraffic may still be growing, stays local until a later day.
                long ts = getTodayTimestamp();
                TrafficStatsDaoImpl trafficStatsDaoImpl = new TrafficStatsDaoImpl();
                List<TrafficDataEntity> trafficDataEntityList = trafficStatsDaoImpl.findBeforeTs(ts);

                // With no earlier rows, nothing is pushed and nothing is deleted.
                if (trafficDataEntityList != null && trafficDataEntityList.size() > 0) {
                    TrafficDataList trafficDataList = new TrafficDataList();
                    trafficDataList.setData(trafficDataEntityList);
                    Gson gson = new Gson();
                    // Since gson is a Gson here, the JSON is produced by
                    // NBSGsonInstrumentation.toJson.
                    LogEntity logEntity = new LogEntity(TRAFFIC_STATS_EVENT,
                            !(gson instanceof Gson) ? gson.toJson(trafficDataList)
                                    : NBSGsonInstrumentation.toJson(gson, trafficDataList));
                    // The delete comes after the push, so if pushEntity throws, the catch skips
                    // the delete and the rows remain for the next upload.
                    UpLogManager.getInstance().pushEntity(logEntity);
                    //上传之前的数据，并删除之前的数据。按照ts判断，ts比today之前的全部上传掉并且删除
                    trafficStatsDaoImpl.deleteBeforeTs(ts);
                }
            }
        } catch (Exception anE) {
            LocalLog.log(anE);
        }
        AppMethodBeat.o(70425);
    }

    /**
     * Formats the current time as a yyyy-MM-dd string and parses it back, dropping the time of day
     * in the default time zone: 14:30 on some day becomes that day's 00:00 in epoch milliseconds.
     * A ParseException reaches the callers' catch blocks.
     */
    private long getTodayTimestamp() throws ParseException {
        AppMethodBeat.i(70426);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2385, new Class[0], long.class);
        if (result.isSupported) {
            long patched = (Long) result.result;
            AppMethodBeat.o(70426);
            return patched;
        }
        long ts;
        synchronized (dateFormat) {
            String today = dateFormat.format(System.currentTimeMillis());
            ts = dateFormat.parse(today).getTime();
        }
        AppMethodBeat.o(70426);
        return ts;
    }
}
