/*
 * Shows download toasts for AppRecommendView, chosen by the message's what code. Codes 1, 2 and 3
 * append start, done or failed text to obj's string; the done toast is shown long and the others
 * short, and obj must be non-null. Codes 4 and 5 show fixed failure hints, about the network or SD
 * card and about the network alone. Any other code is ignored.
 */
package com.taobao.wireless.life.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadToastHandler extends Handler
{
  final AppRecommendView view;

  DownloadToastHandler(AppRecommendView paramAppRecommendView)
  {
    this.view = paramAppRecommendView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      Toast.makeText(this.view.context, paramMessage.obj.toString() + "开始下载...", Toast.LENGTH_SHORT).show();
      break;
    case 2:
      Toast.makeText(this.view.context, paramMessage.obj.toString() + "下载完成", Toast.LENGTH_LONG).show();
      break;
    case 3:
      Toast.makeText(this.view.context, paramMessage.obj.toString() + "下载失败", Toast.LENGTH_SHORT).show();
      break;
    case 4:
      Toast.makeText(this.view.context, "下载失败,请检查网络或SD卡", Toast.LENGTH_SHORT).show();
      break;
    case 5:
      Toast.makeText(this.view.context, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
      break;
    default:
      break;
    }
  }
}
