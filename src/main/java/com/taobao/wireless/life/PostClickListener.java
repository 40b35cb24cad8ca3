package com.taobao.wireless.life;

import android.content.Intent;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.market.CommodityInforActivity;
import com.taobao.wireless.life.market.model.MarketEntry;
import com.taobao.wireless.life.view.ItemActionListener;

import java.util.ArrayList;

/**
 * Actions on the post row of the detail screen. Each logs the click before navigating. Here
 * onAuthorClick opens the author's list and onGoodsClick opens the linked commodity.
 */
final class PostClickListener
    implements ItemActionListener
{

    PostClickListener(ReplyListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onPictureClick(MarketEntry marketentry)
    {
        TBS.Page.ctrlClicked(adapter.activity.getPageName(), CT.Button, "tiezidetail_page_pic");
        Intent intent = new Intent();
        intent.setClass(adapter.activity.getApplicationContext(), ImageViewer.class);
        ArrayList arraylist = new ArrayList();
        // The viewer gets a one-item list holding detail, opened at index 0 with page numbers
        // hidden.
        arraylist.add(marketentry.picUrl);
        intent.putExtra("pic_urls", arraylist);
        intent.putExtra("default_select", 0);
        intent.putExtra("show_page_number", false);
        adapter.activity.startActivity(intent);
    }

    @Override
    public final void onPostClick(MarketEntry marketentry)
    {
    }

    @Override
    public final void onAuthorClick(MarketEntry marketentry)
    {
        TBS.Page.ctrlClicked(adapter.activity.getPageName(), CT.Button, "tiezidetail_page_clickavatar");
        // authorId is turned into a string by appending it to "", and authorNick is the nick.
        ReplyListAdapter.openUserCircleList(adapter, (new StringBuilder()).append("").append(marketentry.authorId).toString(), marketentry.authorNick);
    }

    @Override
    public final void onGoodsClick(MarketEntry marketentry)
    {
        TBS.Page.ctrlClicked(adapter.activity.getPageName(), CT.Button, "tiezidetail_page_gooddetail");
        Intent intent = new Intent();
        BizRequest bizrequest = new BizRequest();
        // Only the item id from the attached item is sent to the commodity screen.
        bizrequest.putString("num_iid", marketentry.item.getItemId());
        intent.putExtra("request", bizrequest);
        intent.setClass(adapter.activity, CommodityInforActivity.class);
        adapter.activity.startActivity(intent);
    }

    final ReplyListAdapter adapter;
}
