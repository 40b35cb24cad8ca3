/*
 * Animates GifView by swapping image resources. Every dispatched message, whatever its code, shows
 * the FRAMES entry at nextFrame(). Unless the view is paused, it then queues another message on
 * the view's handler after 200 ms.
 */
package com.taobao.wireless.life.view;

import android.os.Handler;
import android.os.Message;

final class GifFrameHandler extends Handler
{
  final GifView view;

  GifFrameHandler(GifView paramGifView)
  {
    this.view = paramGifView;
  }

  @Override
  public final void dispatchMessage(Message paramMessage)
  {
    this.view.setImageResource(GifView.FRAMES[this.view.nextFrame()]);
    if (!this.view.isPaused())
      this.view.handler.sendEmptyMessageDelayed(1, 200L);
  }
}
