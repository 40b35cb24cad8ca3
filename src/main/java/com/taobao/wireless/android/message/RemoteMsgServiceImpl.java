/*
 * Service-side RemoteMsgService that answers each registration by calling the helper's
 * notifyConnected straight away; it keeps the MessageService it is given.
 */
package com.taobao.wireless.android.message;

import android.os.RemoteException;

final class RemoteMsgServiceImpl extends RemoteMsgServiceStub {
  final MessageService service;

  RemoteMsgServiceImpl(final MessageService service) {
    this.service = service;
  }

  public final void registerHelper(RemoteMsgHelper helper)
      throws RemoteException {
    helper.notifyConnected();
  }
}
