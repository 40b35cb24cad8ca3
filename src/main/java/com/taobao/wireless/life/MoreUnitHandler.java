/*
 * Reports the end of cache cleanup on the handler's thread. For what == 1 it dismisses the
 * progress dialog unless the activity is finishing, which also fires ClearCacheDismissListener. It
 * then toasts completion if cacheEnabled is still set, or interruption otherwise; other codes are
 * ignored.
 */
package com.taobao.wireless.life;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MoreUnitHandler extends Handler {
    final MoreUnitActivity activity;

    MoreUnitHandler(MoreUnitActivity moreUnitActivity) {
        this.activity = moreUnitActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (!this.activity.isFinishing()) {
                    this.activity.progressDialog.dismiss();
                }
                if (this.activity.cacheEnabled) {
                    Toast.makeText(this.activity, "减压完成", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(this.activity, "减压中断", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }
}
