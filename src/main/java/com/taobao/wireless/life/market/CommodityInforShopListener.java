/*
 * Opens the seller's item list. It builds a searchItems request for the item's nick, asking for
 * the first page of 20 sorted by sales volume in descending order, and passes it with a shortened
 * title to the list screen.
 */
package com.taobao.wireless.life.market;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.utils.ResourceUtils;

final class CommodityInforShopListener implements View.OnClickListener {

    final CommodityInforActivity activity;

    CommodityInforShopListener(CommodityInforActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BizRequest request = new BizRequest();
        request.setAction("searchItems");
        request.setModule("itemService");
        request.putString("page_no", "1");
        request.putString("page_size", "20");
        request.putString("order_by", "volume:desc");
        request.putString("nicks", this.activity.item.getNick());

        // 按屏幕宽度选择图片尺寸
        int defaultSize = 250;
        // Chooses the image size in dp by screen width: below 350 it is 150, above 700 it is 310,
        // and otherwise 250. For example, width 480 keeps 250, which is then converted to pixels.
        if (AppConfig.getInstance().screenWidth < 350) {
            defaultSize = 150;
        } else if (AppConfig.getInstance().screenWidth > 700) {
            defaultSize = 310;
        }
        request.putLongParam("image_size", ResourceUtils.dpToPx(
                this.activity, defaultSize));
        Intent intent = new Intent();
        intent.putExtra("request", request);
        // CLEAR_TOP reuses a list screen already in the task instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String title = this.activity.item.getShopTitle();
        // Falls back to the nick when the shop title is null or empty.
        if (TextUtils.isEmpty(title)) {
            title = this.activity.item.getNick();
        }
        // Titles longer than 10 characters are cut to their first 10 followed by "...", so a
        // 12-character title shows 10 characters and the dots.
        intent.putExtra("title", title.length() > 10 ? title.substring(0, 10)
                + "..." : title);
        intent.setClass(this.activity, CommodityListActivity.class);
        this.activity.startActivity(intent);

        TBS.Page.ctrlClicked(CT.MenuItem, "detail_page_toolbar_shop");
    }

}
