/*
 * Binder interface for registering a RemoteMsgHelper callback with a service.
 */
package com.taobao.wireless.android.message;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteMsgService extends IInterface {
  void registerHelper(RemoteMsgHelper helper) throws RemoteException;
}
