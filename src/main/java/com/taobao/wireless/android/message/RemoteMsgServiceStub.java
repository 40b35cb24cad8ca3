/*
 * Server side of RemoteMsgService, plus the factory that clients use to reach it. asInterface
 * returns the local object when the binder lives in this process and a RemoteMsgServiceProxy
 * otherwise. onTransact handles code 1 by reading the helper binder, wrapping it the same way with
 * RemoteMsgHelperProxy, and passing it to registerHelper, which subclasses such as
 * RemoteMsgServiceImpl implement.
 */
package com.taobao.wireless.android.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Local-side IPC implementation stub class.
 */
public abstract class RemoteMsgServiceStub extends Binder implements RemoteMsgService {

  public RemoteMsgServiceStub() {
    attachInterface(this, "com.taobao.wireless.android.message.IRemoteMsgService");
  }

  /**
   * Cast an IBinder object into an IRemoteMsgService interface,
   * generating a proxy if needed.
   */
  public static RemoteMsgService asInterface(final IBinder obj) { // Binder client使用的是这个方法
    RemoteMsgService result;
    // A null binder yields null rather than a proxy.
    if (obj == null) {
      result =  null;
    } else {
      IInterface iin = obj.queryLocalInterface("com.taobao.wireless.android.message.IRemoteMsgService");
      if (iin != null && iin instanceof RemoteMsgService) {
        result = (RemoteMsgService) iin; // 同一个主进程中的Binder客户端
      } else {
        result = new RemoteMsgServiceProxy(obj); // 跨进程绑定
      }
    }
    return result;
  }

  public IBinder asBinder() {
    return this;
  }

  public boolean onTransact(final int code, final Parcel data, final Parcel reply, final  int flags) throws RemoteException {
    boolean result;
    switch (code) {
      // Answers the standard descriptor query with this interface's descriptor.
      case IBinder.INTERFACE_TRANSACTION: {
        reply.writeString("com.taobao.wireless.android.message.IRemoteMsgService");
        result = true;
        break;
      }
      case 1: {
        data.enforceInterface("com.taobao.wireless.android.message.IRemoteMsgService");
        // Gets back the binder that RemoteMsgServiceProxy wrote, possibly null; a local
        // RemoteMsgHelper is used directly, and any other binder is wrapped in a proxy.
        IBinder binder = data.readStrongBinder();
        RemoteMsgHelper _arg0;
        if (binder == null) {
          _arg0 = null;
        } else {
          IInterface iin = binder.queryLocalInterface("com.taobao.wireless.android.message.IRemoteMsgHelper");
          _arg0 = iin != null && iin instanceof RemoteMsgHelper ? (RemoteMsgHelper) iin : new RemoteMsgHelperProxy(binder);
        }
        registerHelper(_arg0);
        // This is what the proxy's readException reads when the call succeeds.
        reply.writeNoException();
        result = true;
        break;
      }
      default: {
        result = super.onTransact(code, data, reply, flags);
      }
    }
    return result;
  }

}
