package com.taobao.wireless.android.message;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface through which a client registers its RemoteMsgHelper callback.
 */
public abstract interface RemoteMsgService extends IInterface {
  public abstract void registerHelper(RemoteMsgHelper helper) throws RemoteException;
}
