/*
 * Once the message service binds, wraps the binder with RemoteMsgServiceStub.asInterface and
 * registers the LocalService's remoteHelper, so the service can call back into this process. A
 * RemoteException from registration is only printed, and disconnection does nothing.
 */
package com.taobao.wireless.android.message;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Registers the local helper with the message service once it is bound.
 */
final class MsgServiceConnection implements ServiceConnection {
  final LocalService service;

  MsgServiceConnection(LocalService service) {
    this.service = service;
  }

  public final void onServiceConnected(ComponentName name, IBinder binder) {
    try {
      RemoteMsgServiceStub.asInterface(binder).registerHelper(this.service.remoteHelper);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  public final void onServiceDisconnected(ComponentName name) {
  }
}
