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
 * onItemBuy opens the author's list and onItemRemove opens the linked commodity.
 */
final class PostClickListener
    implements ItemActionListener
{

    PostClickListener(ReplyListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(MarketEntry marketentry)
    {
        TBS.Page.ctrlClicked(adapter.activity.getPageName(), CT.Button, "tiezidetail_page_pic");
        Intent intent = new Intent();
        intent.setClass(adapter.activity.getApplicationContext(), ImageViewer.class);
        ArrayList arraylist = new ArrayList();
        // The viewer gets a one-item list holding detail, opened at index 0 with page numbers
        // hidden.
        arraylist.add(marketentry.detail);
        intent.putExtra("pic_urls", arraylist);
        intent.putExtra("default_select", 0);
        intent.putExtra("show_page_number", false);
        adapter.activity.startActivity(intent);
    }

    @Override
    public final void onItemFavorite(MarketEntry marketentry)
    {
    }

    @Override
    public final void onItemBuy(MarketEntry marketentry)
    {
        TBS.Page.ctrlClicked(adapter.activity.getPageName(), CT.Button, "tiezidetail_page_clickavatar");
        // entryId is turned into a string by appending it to "", and name is passed as the nick.
        ReplyListAdapter.openUserCircleList(adapter, (new StringBuilder()).append("").append(marketentry.entryId).toString(), marketentry.name);
    }

    @Override
    public final void onItemRemove(MarketEntry marketentry)
    {
        TBS.Page.ctrlClicked(adapter.activity.getPageName(), CT.Button, "tiezidetail_page_gooddetail");
        Intent intent = new Intent();
        BizRequest bizrequest = new BizRequest();
        // Only the item id from shipping is sent to the commodity screen.
        bizrequest.putString("num_iid", marketentry.shipping.getPostage());
        intent.putExtra("request", bizrequest);
        intent.setClass(adapter.activity, CommodityInforActivity.class);
        adapter.activity.startActivity(intent);
    }

    final ReplyListAdapter adapter;
}
