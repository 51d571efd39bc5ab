/*
 * Carries push messages from a background process to the main process over Binder, in the shape of
 * an AIDL-generated interface. The main process extends Stub and implements processCustomMessage.
 * The other side calls asInterface on the IBinder it received and gets back either that same
 * object, when both sides share a process, or a Proxy that packs the call into a Parcel. Proxy
 * writes the interface token, the message string and its id, and Stub.onTransact reads them back
 * in that order before calling the implementation. Default does nothing, and setDefaultImpl can
 * install a fallback for calls the remote side does not handle.
 */
package com.cyrotec.app.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 后台进程与主进程的Aidl通信
 */
public interface IMainProcessAidlInterface extends IInterface {
    /**
     * 收到推送消息，传递给主进程
     * @param info 推送消息字符串
     * @param id 推送消息id
     * @throws RemoteException
     */
    void processCustomMessage(String info, int id) throws RemoteException;


    abstract class Stub extends Binder implements com.cyrotec.app.push.IMainProcessAidlInterface {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Interface token that Proxy writes and onTransact checks; both processes must use the
         * same string.
         */
        private static final String DESCRIPTOR = "com.cyrotec.app.push.IMainProcessAidlInterface";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface hand it straight
            // back to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.cyrotec.app.push.IMainProcessAidlInterface interface,
         * generating a proxy if needed.
         */
        public static com.cyrotec.app.push.IMainProcessAidlInterface asInterface(IBinder obj) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 1871, new Class[]{IBinder.class}, IMainProcessAidlInterface.class);
            if (proxyResult.isSupported) {
                return (IMainProcessAidlInterface) proxyResult.result;
            }
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.cyrotec.app.push.IMainProcessAidlInterface))) {
                return ((com.cyrotec.app.push.IMainProcessAidlInterface) iin);
            }
            return new com.cyrotec.app.push.IMainProcessAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{code, data, reply, flags}, this, changeQuickRedirect, false, 1872, new Class[]{int.class, Parcel.class, Parcel.class, int.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Framework query for the interface name, answered with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_processCustomMessage: {
                    // Throws SecurityException when the caller's token differs from DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.processCustomMessage(_arg0, _arg1);
                    // Tells the caller's readException that the call finished without an error.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.cyrotec.app.push.IMainProcessAidlInterface {
            public static ChangeQuickRedirect changeQuickRedirect;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void processCustomMessage(java.lang.String name, int id) throws RemoteException {
                AppMethodBeat.i(69847);
                if (PatchProxy.proxy(new Object[]{name, new Integer(id)}, this, changeQuickRedirect, false, 1873, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    AppMethodBeat.o(69847);
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeInt(id);
                    // Flags 0 makes a blocking call that waits for the reply; a false result means
                    // the remote side did not handle this code.
                    boolean _status = remote.transact(Stub.TRANSACTION_processCustomMessage, data, reply, 0);
                    // The early return still runs the finally block, so the parcels are recycled
                    // on this path too.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().processCustomMessage(name, id);
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                    AppMethodBeat.o(69847);
                }
            }

            /**
             * Static, so a single fallback serves every proxy in the process.
             */
            public static com.cyrotec.app.push.IMainProcessAidlInterface sDefaultImpl;
        }

        /**
         * Call code that Proxy sends and onTransact matches; both sides must agree on it.
         */
        static final int TRANSACTION_processCustomMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Keeps only the first non-null implementation; a null argument or any later call returns
         * false and changes nothing.
         */
        public static boolean setDefaultImpl(com.cyrotec.app.push.IMainProcessAidlInterface impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.cyrotec.app.push.IMainProcessAidlInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation with no binder, suitable as the fallback passed to setDefaultImpl.
     */
    class Default implements com.cyrotec.app.push.IMainProcessAidlInterface {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void processCustomMessage(java.lang.String info, int id) throws RemoteException {
        }
    }
}
