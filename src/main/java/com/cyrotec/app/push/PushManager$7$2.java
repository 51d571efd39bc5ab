/*
 * Maps an IPollingMsgDao to a Long by handing the enclosing message's id to the DAO's
 * countByCustomerId. As a Func1 step it lets that query run on whatever scheduler the RxJava chain
 * uses. call does the cast and delegates to saveMsgId.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.push.dao.IPollingMsgDao;

import rx.functions.Func1;

public class PushManager$7$2 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$7 parent;

    PushManager$7$2(PushManager$7 parent) {
        this.parent = parent;
    }

    /**
     * Casts the untyped Func1 argument, so anything that is not an IPollingMsgDao fails here with
     * ClassCastException.
     */
    @Override
    public Object call(Object dao) {
        AppMethodBeat.i(69942);
        Object result = saveMsgId((IPollingMsgDao) dao);
        AppMethodBeat.o(69942);
        return result;
    }

    /**
     * When PatchProxy reports the call as supported, its result is returned instead of the DAO
     * query. Each exit calls AppMethodBeat.o, so every i has a matching o.
     */
    public Object saveMsgId(IPollingMsgDao dao) {
        AppMethodBeat.i(69941);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dao}, this, changeQuickRedirect, false, 1959, new Class[]{IPollingMsgDao.class}, Object.class);
        if (proxyResult.isSupported) {
            Object patchedResult = (Object) proxyResult.result;
            AppMethodBeat.o(69941);
            return patchedResult;
        } else {
            Long rowId = dao.countByCustomerId(Long.valueOf(this.parent.message.getMsg_id()));
            AppMethodBeat.o(69941);
            return rowId;
        }
    }
}
