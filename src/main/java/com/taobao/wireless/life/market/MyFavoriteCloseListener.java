/*
 * Click handler that finishes the favorites activity and returns to the previous screen.
 */
package com.taobao.wireless.life.market;

import android.view.View;

// 关闭按钮点击监听器
final class MyFavoriteCloseListener implements View.OnClickListener {

    final MyFavoriteActivity activity;

    MyFavoriteCloseListener(MyFavoriteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }

}
