/*
 * Binder interface with one call, notifyConnected, used as the callback that a RemoteMsgService
 * invokes on registration.
 */
package com.taobao.wireless.android.message;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteMsgHelper extends IInterface {
  void notifyConnected() throws RemoteException;
}
