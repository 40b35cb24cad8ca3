package com.taobao.wireless.android.message;

/**
 * Called back by the message service when the connection is made: loads the new messages.
 */
final class RemoteMsgHelperImpl extends RemoteMsgHelperStub {
  final LocalService service;

  RemoteMsgHelperImpl(LocalService service) {
    this.service = service;
  }

  public final void notifyConnected() {
    new LoadMessagesTask(this.service).execute();
  }
}
