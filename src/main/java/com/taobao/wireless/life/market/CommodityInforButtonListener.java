/*
 * Routes clicks on the item detail screen's buttons by view id. Buy and add-to-cart need a
 * logged-in session. Without one, the login screen is started for a result. With one, an item
 * without SKU options goes straight to the activity's order or cart method, while an item with
 * options opens the SKU selection page for a result. The detail, comment and attribute entries
 * open their screens with the item passed as commodity_bean, and each handled button then records
 * a click event.
 */
package com.taobao.wireless.life.market;

import android.content.Intent;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.life.LoginActivity;
import com.taobao.wireless.life.SkuSelectPage;
import com.taobao.wireless.wht.chuangyijie.R;

// 商品详情页按钮点击监听器
final class CommodityInforButtonListener implements View.OnClickListener {

    final CommodityInforActivity activity;

    CommodityInforButtonListener(CommodityInforActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.buy_now: { // 立即购买
            if (UserSession.isLoggedIn()) {
                // isSkuFlag false means no option has to be chosen, so null is passed in place of
                // a selected SKU.
                if (this.activity.item.isSkuFlag() == false) {
                    this.activity.openOrderPage(null);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("commodity_bean", this.activity.item);
                    intent.putExtra("title", "购买宝贝");
                    intent.setClass(this.activity, SkuSelectPage.class);
                    // Request code 2 marks a purchase after option choice; the login path for
                    // buying uses code 4.
                    this.activity.startActivityForResult(intent, 2);
                }
            } else {
                Intent intent = new Intent(this.activity, LoginActivity.class);
                this.activity.startActivityForResult(intent, 4);
            }
            // The click is counted whether or not the user was logged in.
            TBS.Page.ctrlClicked(CT.Button, "detail_page_buybotton");
            break;
        }
        case R.id.add_to_cart: { //加入购物车
            if (UserSession.isLoggedIn()) {
                if (this.activity.item.isSkuFlag() == false) {
                    this.activity.addToCart(null);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("commodity_bean", this.activity.item);
                    intent.putExtra("title", "加入购物车");
                    intent.setClass(this.activity, SkuSelectPage.class);
                    // Codes 3 and 5 do for the cart what codes 2 and 4 do for buying, keeping each
                    // action and path apart.
                    this.activity.startActivityForResult(intent, 3);
                }
            } else {
                Intent intent = new Intent(this.activity, LoginActivity.class);
                this.activity.startActivityForResult(intent, 5);
            }
            TBS.Page.ctrlClicked(CT.Button, "detail_page_shoppingcartbotton");
            break;
        }
        case R.id.item_detail: { //图文详情
            Intent intent = new Intent();
            intent.setClass(this.activity, CommodityWebView.class);
            intent.putExtra("commodity_bean", this.activity.item);
            this.activity.startActivity(intent);
            TBS.Page.ctrlClicked(CT.Bar, "detail_page_tuwendetailcell");
            break;
        }
        case R.id.comment_list: { //评论列表
            Intent intent = new Intent();
            intent.setClass(this.activity, CommentListActivity.class);
            intent.putExtra("commodity_bean", this.activity.item);
            this.activity.startActivity(intent);
            TBS.Page.ctrlClicked(CT.Bar, "detail_page_commentcell");
            break;
        }
        case R.id.commodity_attribute: { //商品属性
            Intent intent = new Intent();
            intent.setClass(this.activity, CommodityAttrActivity.class);
            intent.putExtra("commodity_bean", this.activity.item);
            this.activity.startActivity(intent);
            TBS.Page.ctrlClicked(CT.Bar, "detail_page_goodsinfocell");
            break;
        }
        // Any other id is ignored and records no click.
        default: {
            break;
        }
        }
    }

}
