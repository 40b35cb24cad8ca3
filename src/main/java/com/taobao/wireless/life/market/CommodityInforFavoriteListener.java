/*
 * Toggles an item's favorite state from the favorite icon, keeping the view's tag, its image and
 * the shown favorite count in step with the item.
 */
package com.taobao.wireless.life.market;

import android.view.View;
import android.widget.ImageView;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.wht.chuangyijie.R;

// 收藏按钮点击监听器，tag 为 2 表示未收藏
final class CommodityInforFavoriteListener implements View.OnClickListener {

    final CommodityInforActivity activity;

    CommodityInforFavoriteListener(CommodityInforActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be an Integer: 2 means not yet a favorite, and any other value is treated
        // as a favorite.
        if ((Integer) v.getTag() == 2) {
            // Tag, image and count change only when addFavorite returns true, so a failed add
            // leaves the view as it was.
            if (this.activity.addFavorite()) {
                v.setTag(1);
                ((ImageView) v).setImageResource(R.drawable.favorite_select);
                this.activity.item.setFavoriteCount(this.activity.item.getFavoriteCount() + 1);
                this.activity.favoriteCountView.setText(String.valueOf(this.activity.item.getFavoriteCount()));
            }
        } else {
            ((ImageView) v).setImageResource(R.drawable.favorite);
            // The removal path updates the view and count without a result check; for example, a
            // count of 5 then shows 4.
            v.setTag(2);
            this.activity.removeFavorite();
            this.activity.item.setFavoriteCount(this.activity.item.getFavoriteCount() - 1);
            this.activity.favoriteCountView.setText(String.valueOf(this.activity.item.getFavoriteCount()));
        }
        TBS.Page.ctrlClicked(CT.Button, "detail_page_goodslikebutton");
    }

}
