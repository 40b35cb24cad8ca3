/*
 * Drives ShowCaseFlipper's automatic advance. Each message with what 1 shows the next child and
 * reposts itself after intervalMs, so a single send keeps the flipper cycling until that message
 * is removed. Other codes are ignored.
 */
package com.taobao.wireless.life.view;

import android.os.Handler;
import android.os.Message;

final class FlipperHandler extends Handler
{
  final ShowCaseFlipper flipper;

  FlipperHandler(ShowCaseFlipper paramShowCaseFlipper)
  {
    this.flipper = paramShowCaseFlipper;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      this.flipper.showNext();
      sendEmptyMessageDelayed(1, this.flipper.intervalMs);
      break;
    default:
      break;
    }
  }
}
