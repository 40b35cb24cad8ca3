/*
 * Clears the cart list's images when message 1 arrives, presumably when the cart screen goes away;
 * every other message code is ignored.
 */
package com.taobao.wireless.life;

import android.os.Handler;
import android.os.Message;

final class CartMessageHandler extends Handler {
     final ShoppingCartListActivity activity;

    CartMessageHandler(ShoppingCartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message message) {
        switch(message.what) {
        case 1:
            // The null check covers a message that arrives before the activity has built its cart
            // list.
            if (this.activity.cartItemList != null) {
                this.activity.cartItemList.releaseImages();
            }
        default:
        }
    }
    
}
