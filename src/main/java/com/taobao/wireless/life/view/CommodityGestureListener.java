/*
 * Adds the commodity under a long press to the local favorites and tells the server about it.
 * onLongPress records the touch point and posts this object as a Runnable on the view. run then
 * finds the item at that point, requires it to be the page manager's selected item of type 1, and
 * takes its id from the item uri. If the id is already stored, like popup kind 2 shows. Otherwise,
 * while fewer than 1000 favorites exist, a plusFavorite request is sent, a row is inserted and
 * popup kind 1 shows.
 */
package com.taobao.wireless.life.view;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.market.model.PageItem;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.wht.chuangyijie.R;

final class CommodityGestureListener implements GestureDetector.OnGestureListener, Runnable {
    final CommodityBrowseView view;
    // The item's own long click marks it as selected (RecommendLongClickListener); newer platforms
    // report it after this long press, so the press is handled a tap timeout later (run).
    private int x;
    private int y;

    CommodityGestureListener(CommodityBrowseView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning false leaves the event unconsumed for GestureDetector; only long presses act
        // in this listener.
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        TBS.Page.ctrlClicked(CT.Button, "list_page_goodslike");
        // x and y are shared with run; a second long press before the delay ends overwrites them,
        // and both posted runs then use the later point.
        x = (int) event.getX();
        y = (int) event.getY();
        view.postDelayed(this, ViewConfiguration.getTapTimeout());
    }

    @Override
    public final void run() {
        final PageItem item = view.browseView.findItemAt(x, y);
        if (item == null
                || !item.equals(view.browseView.getPageManager().getSelectedItem())
                || item.type != 1) {
            return;
        }
        final String url = item.uri;
        // With limit 4 the split yields at most four parts, the last keeping any further commas:
        // "a,b,42,c,d" gives parts "a", "b", "42", "c,d" and id "42".
        final String[] s = url.split(",", 4);
        if (s.length < 3) {
            return;
        }
        final String itemId = s[2];
        final String where = "favorite_id=?";
        Cursor cursor = view.context.getContentResolver().query(
                TbWirelessDataProvider.FAVORITE_URI,
                new String[] { "favorite_id" }, where,
                new String[] { itemId }, null);
        // A null cursor from the first query ends the press with no popup and no change.
        if (cursor == null) {
            return;
        }
        int favoriteCount = cursor.getCount();
        cursor.close();
        if (favoriteCount > 0) {
            view.showLikePopup(2, x, y);
        } else {
            final ContentValues values = new ContentValues();
            values.put("favorite_image_url", item.bitmapUrl);
            values.put("favorite_id", itemId);
            // The price comes from the item's display text here, not from the uri.
            values.put("favorite_item_price", item.text.toString());
            values.put("create_time", Long.valueOf(System.currentTimeMillis()));
            final Uri uri = TbWirelessDataProvider.FAVORITE_URI;
            // This second query has no selection, so it counts every favorite row.
            cursor = view.context.getContentResolver().query(uri,
                    new String[] { "favorite_id" }, null, null, null);
            if (cursor != null) {
                // At 1000 or more, nothing is sent or inserted and no popup is shown; only the
                // dialog appears.
                if (cursor.getCount() >= 1000) { // 如果收藏数量达到1000
                    String note = view.getResources().getString(R.string.favorite_full_note);
                    new AlertDialog.Builder(view.context).setMessage(note)
                            .setPositiveButton("好滴", new OpenFavoriteListener(this))
                            .setNegativeButton("以后再说", new DismissDialogListener(this)).create().show();
                    cursor.close();
                } else {
                    // The server is told only of a favourite that the local list takes.
                    BizRequest request = new BizRequest();
                    request.setAction("plusFavorite");
                    request.setModule("favoriteService");
                    request.putString("itemids", itemId);
                    new CommodityBrowseCallback(view).execute(request);
                    // The row is inserted right after the request is started; nothing here waits
                    // for or checks the server's reply.
                    view.context.getContentResolver().insert(uri, values);
                    cursor.close();
                    view.showLikePopup(1, x, y);
                }
            }
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {}

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

}
