/*
 * Times push message handling per msg_id in one static map shared by all calls. recordReceived
 * stamps the receive time, and the two processed methods stamp the processing time plus an
 * optional message. cleanupTraceEntries then sweeps the map, warning about slow or unprocessed
 * messages and dropping finished entries. Every method is synchronized on the class, and times use
 * elapsedRealtime, which is monotonic since boot.
 */
package com.cyrotec.app.push.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.entity.PushMessageTraceEntity;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 跟单推送消息处理耗时情况
 */
public class PushMessageTracer {
    //30秒超时
    private static final long PROCESS_TIMEOUT_MS = 30000;
    /**
     * Either record call may create an entry first; the time not yet recorded stays 0.
     */
    private static ConcurrentHashMap<Long , PushMessageTraceEntity> traceEntries = new ConcurrentHashMap<>();

    public synchronized static void recordReceived(long msg_id){
        if (traceEntries.containsKey(msg_id)){
            traceEntries.get(msg_id).received_time = SystemClock.elapsedRealtime();
        } else {
            PushMessageTraceEntity traceEntity = new PushMessageTraceEntity();
            traceEntity.msg_id = msg_id;
            traceEntity.received_time = SystemClock.elapsedRealtime();
            traceEntries.put(msg_id , traceEntity);
        }
    }


    public synchronized static void recordProcessed(long msg_id){
        // An id of 0 is ignored here and in recordProcessedWithMessage.
        if (msg_id == 0) {
            return;
        }
        // Passing an empty message means a slow-processing warning in cleanup is skipped for this
        // entry.
        recordProcessedWithMessage(msg_id, "");
    }

    public synchronized static void recordProcessedWithMessage(long msg_id, String msg) {
        if (msg_id == 0) {
            return;
        }
        if (traceEntries.containsKey(msg_id)){
            traceEntries.get(msg_id).processed_time = SystemClock.elapsedRealtime();
            traceEntries.get(msg_id).msg = msg;
        } else {
            PushMessageTraceEntity traceEntity = new PushMessageTraceEntity();
            traceEntity.msg_id = msg_id;
            traceEntity.processed_time = SystemClock.elapsedRealtime();
            traceEntries.put(msg_id , traceEntity);
        }
    }

    public synchronized static void cleanupTraceEntries(){
        Iterator<PushMessageTraceEntity> values = traceEntries.values().iterator();
        while (values.hasNext()){
            PushMessageTraceEntity entity = values.next();
            // Example: received at 1000, processed at 32000, gives 31000 > 30000, so the entry is
            // removed, warning only if msg is non-empty.
            if (entity.processed_time - entity.received_time > PROCESS_TIMEOUT_MS && entity.received_time > 0){
                if (!TextUtils.isEmpty(entity.msg)) {
                    Trace.warning("push_msg_trace", "long time process:" + (entity.processed_time - entity.received_time) + ",error_msg:" + entity.msg);
                }
                values.remove();
            } else if (entity.processed_time == 0 && entity.received_time > 0  && SystemClock.elapsedRealtime() - entity.received_time > PROCESS_TIMEOUT_MS){
                if (!TextUtils.isEmpty(entity.msg)) {
                    Trace.warning("push_msg_trace", "not processed msg:" + entity.msg_id + ",error_msg:" + entity.msg);
                } else {
                    Trace.warning("push_msg_trace", "not processed msg:" + entity.msg_id);
                }
                values.remove();
            } else if (entity.processed_time > 0 && entity.received_time > 0){
                values.remove();
            }
        }
    }
}
