package com.taobao.wireless.android.message;

import android.os.RemoteException;

final class RemoteMsgServiceImpl extends RemoteMsgServiceStub {
  final MessageService service;

  RemoteMsgServiceImpl(final MessageService paramMessageService) {
    this.service = paramMessageService;
  }

  public final void registerHelper(RemoteMsgHelper paramIRemoteMsgHelper)
      throws RemoteException {
    // The helper is called back immediately and is not kept.
    paramIRemoteMsgHelper.notifyConnected();
  }
}
