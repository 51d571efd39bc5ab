/*
 * Carries ten void calls over Binder between processes: connection control, string messages, two
 * unread counts and an on/off flag. A caller turns a binder into this interface with asInterface,
 * which returns the object itself in the same process and a Proxy otherwise. Proxy writes
 * DESCRIPTOR and the arguments into a Parcel and sends them with a fixed TRANSACTION_ code.
 * Stub.onTransact in the serving process checks the token, reads the arguments in the same order
 * and calls its own implementation. Both sides must agree on the codes and the argument order. A
 * process-wide fallback set by setDefaultImpl is used when the remote side leaves a code
 * unhandled.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Every method declares RemoteException because a call made through Proxy crosses a process
 * boundary and can fail in transport or rethrow what the serving side reported.
 */
public interface IPushAidlInterface extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.cyrotec.app.push.IPushAidlInterface {
        /**
         * Robust patch hook passed to PatchProxy.proxy at the top of the patched methods; when the
         * returned result is supported, the patch's result replaces the method body.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Identity token shared by both sides. Proxy writes it first into every request,
         * onTransact enforces it, attachInterface and queryLocalInterface key on it, and
         * INTERFACE_TRANSACTION returns it, so the two processes must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.cyrotec.app.push.IPushAidlInterface";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface on this binder
            // return it, which is what lets asInterface skip the Proxy in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.cyrotec.app.push.IPushAidlInterface interface,
         * generating a proxy if needed.
         */
        public static com.cyrotec.app.push.IPushAidlInterface asInterface(android.os.IBinder obj) {
            // A loaded patch takes over the whole lookup; otherwise the normal resolution below
            // runs.
            PatchProxyResult patchProxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 1874, new Class[]{android.os.IBinder.class}, com.cyrotec.app.push.IPushAidlInterface.class);
            if (patchProxyResult.isSupported) {
                return (com.cyrotec.app.push.IPushAidlInterface) patchProxyResult.result;
            }
            // A null binder yields null, so callers must check the result before use.
            if ((obj == null)) {
                return null;
            }
            // Same-process case: the binder is the Stub itself, and its methods are called
            // directly with no Parcel marshalling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.cyrotec.app.push.IPushAidlInterface))) {
                return ((com.cyrotec.app.push.IPushAidlInterface) iin);
            }
            // Remote case: a new Proxy is created on every call, each wrapping the same binder.
            return new com.cyrotec.app.push.IPushAidlInterface.Stub.Proxy(obj);
        }

        @java.lang.Override
        public android.os.IBinder asBinder() {
            // A Stub is its own binder, so the object handed to a binding client is this instance.
            return this;
        }

        @java.lang.Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // A supported patch decides the transaction result instead of the dispatch below.
            PatchProxyResult patchProxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 1875, new Class[]{int.class, android.os.Parcel.class, android.os.Parcel.class, int.class}, boolean.class);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
            // Each case mirrors one Proxy method: it enforces the token, reads arguments in the
            // order Proxy wrote them, calls the implementation and marks the reply as free of
            // exceptions.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // The standard descriptor query carries no token to check, so the case only
                    // answers with DESCRIPTOR.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_bindHost: {
                    // Parcel.enforceInterface consumes the token Proxy wrote first and throws
                    // SecurityException if it differs from DESCRIPTOR, so no implementation method
                    // runs for a request built against another interface.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // The string is read before the int, matching Proxy.bindHost, which writes
                    // host and then port; swapping either side would misread both values.
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.bindHost(_arg0, _arg1);
                    // The empty exception header lets Proxy's readException return normally once
                    // the call has completed.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_keepAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    this.keepAlive();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connectionCheck: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.connectionCheck(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateConnectInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.updateConnectInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_send: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.send(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    this.close();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connect: {
                    data.enforceInterface(DESCRIPTOR);
                    this.connect();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateRemoteChatUnreads: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.updateRemoteChatUnreads(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateRemoteSysUnreads: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.updateRemoteSysUnreads(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_switchAlwaysOn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Proxy encodes the flag as an int, so 1 becomes true, 0 becomes false, and
                    // any other nonzero value also becomes true.
                    _arg0 = (0 != data.readInt());
                    this.switchAlwaysOn(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here go to Binder.onTransact, which handles the framework's own
            // codes and returns false for the rest; Proxy sees that false as its _status.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.cyrotec.app.push.IPushAidlInterface {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * The binder from asInterface; every call in this class is sent through it.
             */
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @java.lang.Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, not this object, so the remote side is identified by
                // the binder itself.
                return remote;
            }

            /**
             * Exposes the token this proxy writes, so it matches the Stub's DESCRIPTOR.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @java.lang.Override
            public void bindHost(java.lang.String host, int port) throws android.os.RemoteException {
                // AppMethodBeat.i and AppMethodBeat.o must carry the same id on every exit. The
                // patch path calls o itself, and the finally block covers the normal return, the
                // default-implementation return and any thrown exception.
                AppMethodBeat.i(69848);
                PatchProxyResult patchProxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{host, new Integer(port)}, this, changeQuickRedirect, false, 1876, new Class[]{java.lang.String.class, int.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    AppMethodBeat.o(69848);
                    return;
                }
                // Both parcels come from the platform pool and go back in the finally block, reply
                // first. Neither may be touched after recycle.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token must come first because the Stub reads it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(host);
                    _data.writeInt(port);
                    // transact returns false only when the serving side did not handle this code.
                    // It throws RemoteException when the other process is gone.
                    boolean _status = remote.transact(Stub.TRANSACTION_bindHost, _data, _reply, 0);
                    // When the code was unhandled and setDefaultImpl has installed a fallback, the
                    // call is repeated locally on that fallback and the reply is not read. The
                    // return still passes through the finally block.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().bindHost(host, port);
                        return;
                    }
                    // Rethrows an exception the serving side wrote into the reply; after
                    // writeNoException it returns without effect.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(69848);
                }
            }

            @java.lang.Override
            public void keepAlive() throws android.os.RemoteException {
                AppMethodBeat.i(69849);
                PatchProxyResult patchProxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1877, new Class[0], Void.TYPE);
                if (patchProxyResult.isSupported) {
                    AppMethodBeat.o(69849);
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; onTransact's keepAlive case reads nothing after
                    // enforceInterface.
                    boolean _status = remote.transact(Stub.TRANSACTION_keepAlive, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().keepAlive();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(69849);
                }
            }

            @java.lang.Override
            public void connectionCheck(java.lang.String host) throws android.os.RemoteException {
                AppMethodBeat.i(69850);
                PatchProxyResult patchProxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{host}, this, changeQuickRedirect, false, 1878, new Class[]{java.lang.String.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    AppMethodBeat.o(69850);
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Payload is the token followed by one string, matching the single readString
                    // in the connectionCheck case.
                    _data.writeString(host);
                    boolean _status = remote.transact(Stub.TRANSACTION_connectionCheck, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().connectionCheck(host);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(69850);
                }
            }

            @java.lang.Override
            public void updateConnectInfo(java.lang.String info) throws android.os.RemoteException {
                AppMethodBeat.i(69851);
                PatchProxyResult patchProxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1879, new Class[]{java.lang.String.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    AppMethodBeat.o(69851);
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One string after the token; onTransact passes whatever readString returns
                    // straight to updateConnectInfo.
                    _data.writeString(info);
                    boolean _status = remote.transact(Stub.TRANSACTION_updateConnectInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().updateConnectInfo(info);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(69851);
                }
            }

            @java.lang.Override
            public void send(java.lang.String content) throws android.os.RemoteException {
                AppMethodBeat.i(69852);
                PatchProxyResult patchProxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 1880, new Class[]{java.lang.String.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    AppMethodBeat.o(69852);
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The content string is the only payload, so its size bounds the size of this
                    // Binder transaction.
                    _data.writeString(content);
                    boolean _status = remote.transact(Stub.TRANSACTION_send, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().send(content);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(69852);
                }
            }

            @java.lang.Override
            public void close() throws android.os.RemoteException {
                AppMethodBeat.i(69853);
                PatchProxyResult patchProxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1881, new Class[0], Void.TYPE);
                if (patchProxyResult.isSupported) {
                    AppMethodBeat.o(69853);
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the close case reads no arguments.
                    boolean _status = remote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().close();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(69853);
                }
            }

            @java.lang.Override
            public void connect() throws android.os.RemoteException {
                AppMethodBeat.i(69854);
                PatchProxyResult patchProxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1882, new Class[0], Void.TYPE);
                if (patchProxyResult.isSupported) {
                    AppMethodBeat.o(69854);
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like close, this request carries only the token.
                    boolean _status = remote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().connect();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(69854);
                }
            }

            @java.lang.Override
            public void updateRemoteChatUnreads(int unreads) throws android.os.RemoteException {
                AppMethodBeat.i(69855);
                PatchProxyResult patchProxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{new Integer(unreads)}, this, changeQuickRedirect, false, 1883, new Class[]{int.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    AppMethodBeat.o(69855);
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The count travels as one int, with no range check on either side; a negative
                    // value reaches the implementation unchanged.
                    _data.writeInt(unreads);
                    boolean _status = remote.transact(Stub.TRANSACTION_updateRemoteChatUnreads, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().updateRemoteChatUnreads(unreads);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(69855);
                }
            }

            @java.lang.Override
            public void updateRemoteSysUnreads(int unreads) throws android.os.RemoteException {
                AppMethodBeat.i(69856);
                PatchProxyResult patchProxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{new Integer(unreads)}, this, changeQuickRedirect, false, 1884, new Class[]{int.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    AppMethodBeat.o(69856);
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as updateRemoteChatUnreads, but under its own code,
                    // TRANSACTION_updateRemoteSysUnreads.
                    _data.writeInt(unreads);
                    boolean _status = remote.transact(Stub.TRANSACTION_updateRemoteSysUnreads, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().updateRemoteSysUnreads(unreads);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(69856);
                }
            }

            @java.lang.Override
            public void switchAlwaysOn(boolean on) throws android.os.RemoteException {
                AppMethodBeat.i(69857);
                // For the patch call the flag is boxed as a Byte of 1 or 0.
                PatchProxyResult patchProxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1885, new Class[]{Boolean.TYPE}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    AppMethodBeat.o(69857);
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Parcel has no plain boolean write here, so the flag is sent as 1 or 0, and
                    // onTransact decodes it as nonzero.
                    _data.writeInt(((on) ? (1) : (0)));
                    boolean _status = remote.transact(Stub.TRANSACTION_switchAlwaysOn, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().switchAlwaysOn(on);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(69857);
                }
            }

            /**
             * Process-wide fallback shared by all proxies. Only setDefaultImpl writes it, and it
             * is read at the fallback step of each proxy method.
             */
            public static com.cyrotec.app.push.IPushAidlInterface sDefaultImpl;
        }

        /**
         * Codes count up from IBinder.FIRST_CALL_TRANSACTION, which is 1, so bindHost is 1, send
         * is 5 and switchAlwaysOn is 10. Inserting or reordering an entry shifts every later code,
         * and the two processes would then call different methods.
         */
        static final int TRANSACTION_bindHost = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_keepAlive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_connectionCheck = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_updateConnectInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_send = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_close = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_connect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_updateRemoteChatUnreads = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_updateRemoteSysUnreads = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_switchAlwaysOn = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);

        /**
         * 将实现类设置为默认实现
         */
        public static boolean setDefaultImpl(com.cyrotec.app.push.IPushAidlInterface impl) {
            // Only the first non-null implementation is kept. For example, setDefaultImpl(a)
            // returns true, and a later setDefaultImpl(b) or setDefaultImpl(null) returns false
            // and leaves a in place.
            if ((Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * 获取默认实现类
         */
        public static com.cyrotec.app.push.IPushAidlInterface getDefaultImpl() {
            // Returns null until setDefaultImpl has succeeded, which is why the proxy methods
            // null-check it before use.
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * 绑定通道
     *
     * @throws android.os.RemoteException
     */
    public void bindHost(java.lang.String HostList, int accessType) throws android.os.RemoteException;

    /**
     * 保持连接状态
     *
     * @throws android.os.RemoteException
     */
    public void keepAlive() throws android.os.RemoteException;

    /**
     * 连接检测
     *
     * @throws android.os.RemoteException
     */
    public void connectionCheck(java.lang.String id) throws android.os.RemoteException;

    /**
     * 更新连接信息
     *
     * @throws android.os.RemoteException
     */
    public void updateConnectInfo(java.lang.String connectInfo) throws android.os.RemoteException;

    /**
     * 发送消息
     *
     * @throws android.os.RemoteException
     */
    public void send(java.lang.String message) throws android.os.RemoteException;

    /**
     * 关闭通道
     *
     * @throws android.os.RemoteException
     */
    public void close() throws android.os.RemoteException;

    /**
     * 打开连接
     *
     * @throws android.os.RemoteException
     */
    public void connect() throws android.os.RemoteException;

    /**
     * 更新聊天消息未读数
     *
     * @throws android.os.RemoteException
     */
    public void updateRemoteChatUnreads(int unreads) throws android.os.RemoteException;

    /**
     * 更新系统消息未读数
     *
     * @throws android.os.RemoteException
     */
    public void updateRemoteSysUnreads(int unreads) throws android.os.RemoteException;

    /**
     * @throws android.os.RemoteException
     */
    public void switchAlwaysOn(boolean on) throws android.os.RemoteException;

    /**
     * Implementation whose methods all do nothing and throw nothing, usable for example as the
     * fallback passed to setDefaultImpl.
     */
    public static class Default implements com.cyrotec.app.push.IPushAidlInterface {
        public static ChangeQuickRedirect changeQuickRedirect;

        @java.lang.Override
        public void bindHost(java.lang.String HostList, int accessType) throws android.os.RemoteException {
        }

        @java.lang.Override
        public void keepAlive() throws android.os.RemoteException {
        }

        @java.lang.Override
        public void connectionCheck(java.lang.String id) throws android.os.RemoteException {
        }

        @java.lang.Override
        public void updateConnectInfo(java.lang.String connectInfo) throws android.os.RemoteException {
        }

        @java.lang.Override
        public void send(java.lang.String message) throws android.os.RemoteException {
        }

        @java.lang.Override
        public void close() throws android.os.RemoteException {
        }

        @java.lang.Override
        public void connect() throws android.os.RemoteException {
        }

        @java.lang.Override
        public void updateRemoteChatUnreads(int unreads) throws android.os.RemoteException {
        }

        @java.lang.Override
        public void updateRemoteSysUnreads(int unreads) throws android.os.RemoteException {
        }

        @java.lang.Override
        public void switchAlwaysOn(boolean on) throws android.os.RemoteException {
        }

        @java.lang.Override
        public android.os.IBinder asBinder() {
            // No binder stands behind this object, so code that asks it for one receives null.
            return null;
        }
    }
}
