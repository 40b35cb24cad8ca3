/*
 * Server side of RemoteMsgHelper: subclasses implement notifyConnected, and onTransact turns
 * incoming binder calls into calls to it. The descriptor given to attachInterface lets
 * queryLocalInterface find this object within its own process, so callers there get it directly
 * instead of a proxy.
 */
package com.taobao.wireless.android.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Local-side IPC implementation stub class.
 */
public abstract class RemoteMsgHelperStub extends Binder implements RemoteMsgHelper {

  public RemoteMsgHelperStub() {
    attachInterface(this, "com.taobao.wireless.android.message.IRemoteMsgHelper");
  }

  public IBinder asBinder() {
    return this;
  }

  public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
    switch (code) {
      case IBinder.INTERFACE_TRANSACTION: {
        reply.writeString("com.taobao.wireless.android.message.IRemoteMsgHelper");
        return true;
      }
      // Code 1 must match the code RemoteMsgHelperProxy sends; enforceInterface rejects a parcel
      // whose descriptor differs.
      case 1: {
        data.enforceInterface("com.taobao.wireless.android.message.IRemoteMsgHelper");
        notifyConnected();
        reply.writeNoException();
        return true;
      }
    }
    // Any other code falls back to Binder's default handling.
    return super.onTransact(code, data, reply, flags);
  }

}
