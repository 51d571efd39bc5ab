/*
 * Func1 step that answers whether the message's id is already known to the polling DAO. It passes
 * the id as a string to existsMsg and returns the Boolean result.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.push.apiEntity.JpushMessage;
import com.cyrotec.app.push.dao.IPollingMsgDao;

import rx.functions.Func1;

public class PushManager$8 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager manager;
    final JpushMessage message;

    PushManager$8(PushManager manager, JpushMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public Object call(Object dao) {
        AppMethodBeat.i(69948);
        Boolean exists = this.checkExists((IPollingMsgDao) dao);
        AppMethodBeat.o(69948);
        return exists;
    }

    /**
     * The id is made a string by concatenation, so msg_id 42 is queried as "42". A supported
     * PatchProxy call returns its own Boolean instead.
     */
    public Boolean checkExists(IPollingMsgDao dao) {
        AppMethodBeat.i(69947);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dao}, this, changeQuickRedirect, false, 1963, new Class[]{IPollingMsgDao.class}, Boolean.class);
        Boolean exists;
        if (proxyResult.isSupported) {
            exists = (Boolean) proxyResult.result;
            AppMethodBeat.o(69947);
            return exists;
        } else {
            exists = dao.existsMsg("" + this.message.getMsg_id());
            AppMethodBeat.o(69947);
            return exists;
        }
    }
}
