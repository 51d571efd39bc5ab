/*
 * Records when a pushed message, identified by msg_id, was received and when it was processed,
 * both in milliseconds, along with its raw text. equals and hashCode both look only at msg_id. As
 * a result, two records for the same message count as one in a HashSet or as one HashMap key, even
 * when their times or text differ.
 */
package com.cyrotec.app.push.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PushMessageTraceEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long msg_id;
    public long received_time; //PUSH收到时间戳，取ms
    public long processed_time;//PUSH处理并入库成功时间戳
    public String msg; //message原mesage内容

    @Override
    public int hashCode() {
        AppMethodBeat.i(70092);
        // If a patch supplies the hash, it is returned directly and the msg_id formula below is
        // skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2086, new Class[0],
                int.class);
        if (result.isSupported) {
            int patched = (Integer) result.result;
            AppMethodBeat.o(70092);
            return patched;
        }
        // Uses msg_id only, matching equals. For example, msg_id 1 gives 1*3
        // = 3.
        int hash = Long.valueOf(msg_id).hashCode() * 3;
        AppMethodBeat.o(70092);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Null is never equal. Objects of any other type fall through to false further down.
        if (obj == null) {
            return false;
        }
        if (obj instanceof PushMessageTraceEntity) {
            PushMessageTraceEntity entity = (PushMessageTraceEntity) obj;
            return entity.msg_id == msg_id;//msg_id相同定义为相等
        }
        return false;
    }
}
