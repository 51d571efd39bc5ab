/*
 * Binder client: each method packs a request into a pooled Parcel headed by the interface token,
 * sends a synchronous transaction to the remote binder and unpacks the reply.
 */
package com.getui.gs.ias.device;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.matrix.trace.core.AppMethodBeat;

final class AdvertisingIdProxy implements IInterface {
    private IBinder remote;

    public AdvertisingIdProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    public String getId() throws RemoteException {
        AppMethodBeat.i(46561);
        Parcel data = Parcel.obtain();
        Parcel result = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // Transaction code 1 with flags 0 blocks until the remote replies; readException
            // rethrows any exception the service wrote ahead of the string.
            remote.transact(1, data, result, 0);
            result.readException();
            return result.readString();
        } finally {
            // Both parcels return to the pool even when transact or reading the reply throws.
            result.recycle();
            data.recycle();
            AppMethodBeat.o(46561);
        }
    }

    public boolean setAdOptOut(boolean optOut) throws RemoteException {
        AppMethodBeat.i(46562);
        Parcel data = Parcel.obtain();
        Parcel result = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // The boolean travels as an int, 1 or 0, and the reply int is read back as true
            // whenever it is nonzero.
            data.writeInt(optOut ? 1 : 0);
            remote.transact(2, data, result, 0);
            result.readException();
            return 0 != result.readInt();
        } finally {
            result.recycle();
            data.recycle();
            AppMethodBeat.o(46562);
        }

    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
