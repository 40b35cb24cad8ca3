/*
 * Client side of RemoteMsgService across processes: registerHelper sends transaction code 1
 * carrying the interface descriptor and the helper's binder, then waits and rethrows any remote
 * exception.
 */
package com.taobao.wireless.android.message;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cross-process binder proxy.
 */
final class RemoteMsgServiceProxy implements RemoteMsgService {
  private IBinder asBinder;

  RemoteMsgServiceProxy(final IBinder asBinder) {
    this.asBinder = asBinder;
  }

  public final void registerHelper(RemoteMsgHelper helper) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.taobao.wireless.android.message.IRemoteMsgService");
      // A null helper is sent as a null binder, which the stub turns back into a null argument;
      // otherwise the helper travels as its binder so the service can call it back.
      data.writeStrongBinder(helper != null ? helper.asBinder() : null);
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
