/*
 * Client side of RemoteMsgHelper across processes: notifyConnected sends transaction code 1 with
 * the interface descriptor to the wrapped binder, waits for the reply, and rethrows any exception
 * the remote side wrote.
 */
package com.taobao.wireless.android.message;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cross-process binder proxy.
 */
final class RemoteMsgHelperProxy implements RemoteMsgHelper {
  private IBinder asBinder;

  RemoteMsgHelperProxy(final IBinder asBinder) {
    this.asBinder = asBinder;
  }

  public final void notifyConnected() throws RemoteException {
    // Parcels come from a pool and are recycled in finally, even when transact throws.
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.taobao.wireless.android.message.IRemoteMsgHelper");
      this.asBinder.transact(1, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final IBinder asBinder() {
    return this.asBinder;
  }
}
