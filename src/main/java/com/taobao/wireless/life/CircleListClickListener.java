/*
 * Handles the actions a row of the circle list reports, each time logging a control click against
 * the activity's page name and then starting another screen from the held activity. The picture
 * action opens a single-image viewer, and the post action starts the thread screen for a result.
 */
package com.taobao.wireless.life;

import android.content.Intent;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.life.market.model.MarketEntry;
import com.taobao.wireless.life.view.ItemActionListener;

import java.util.ArrayList;

/**
 * Row actions in the circle list. Each logs the click, then navigates. Here onPostClick opens
 * the thread, onAuthorClick opens the author's list, and onGoodsClick does nothing.
 */
final class CircleListClickListener
    implements ItemActionListener
{

    CircleListClickListener(CircleListActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Passes the one picture URL as a one-element list with the first entry selected and page
     * numbers hidden, so the viewer shows just this image.
     */
    @Override
    public final void onPictureClick(MarketEntry marketentry)
    {
        TBS.Page.ctrlClicked(activity.getPageName(), CT.Button, "quanzi_page_pic");
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), ImageViewer.class);
        ArrayList arraylist = new ArrayList();
        arraylist.add(marketentry.picUrl);
        intent.putExtra("pic_urls", arraylist);
        intent.putExtra("default_select", 0);
        intent.putExtra("show_page_number", false);
        activity.startActivity(intent);
    }

    @Override
    public final void onPostClick(MarketEntry marketentry)
    {
        TBS.Page.ctrlClicked(activity.getPageName(), CT.Button, "quanzi_page_item");
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), CircleItemActivity.class);
        intent.putExtra("viewbean", marketentry);
        // The entry is put in the activity's pendingThread field before launch, and request code
        // 119 marks the result of this launch.
        activity.pendingThread = marketentry;
        activity.startActivityForResult(intent, 119);
    }

    @Override
    public final void onAuthorClick(MarketEntry marketentry)
    {
        TBS.Page.ctrlClicked(activity.getPageName(), CT.Button, "quanzi_page_clickavatar");
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), UserCircleListActivity.class);
        // Appending to an empty string turns the id and nick into text, so a null nick is passed
        // as the text "null".
        intent.putExtra("list_author_id", (new StringBuilder()).append("").append(marketentry.authorId).toString());
        intent.putExtra("list_author_nick", (new StringBuilder()).append("").append(marketentry.authorNick).toString());
        activity.startActivity(intent);
    }

    @Override
    public final void onGoodsClick(MarketEntry marketentry)
    {
    }

    final CircleListActivity activity;
}
