/*
 * Holds the post entries and the server's total count shared by the circle list adapters;
 * subclasses supply the count and the row views. Entries arrive through addItem, which rejects any
 * whose thread id is already held, and the list is cleared before a refresh reloads it.
 */
package com.taobao.wireless.life;

import android.widget.BaseAdapter;

import com.taobao.wireless.life.market.model.MarketEntry;

import java.util.ArrayList;

abstract class BasePostAdapter extends BaseAdapter {
    /**
     * Raw list of MarketEntry objects; addItem casts every element it scans, so nothing else may
     * be stored here.
     */
    protected ArrayList items = new ArrayList();
    final CircleListActivity activity;
    /**
     * Total reported by the server, which can exceed the number of entries held while later pages
     * are unfetched.
     */
    protected int totalCount = 0;

    BasePostAdapter(CircleListActivity circleListActivity) {
        this.activity = circleListActivity;
    }

    public final void clearItems() {
        this.items.clear();
    }

    public final void setTotalCount(int totalCount2) {
        this.totalCount = totalCount2;
    }

    /**
     * Duplicates are dropped by thread id, so a page fetched twice adds
     * nothing. Each add scans every item already held.
     */
    public final void addItem(MarketEntry newEntry) {
        int size = this.items.size();
        boolean hasSameElement = false;
        for (int i = 0; i < size; i++) {
            if (((MarketEntry) this.items.get(i)).threadId == newEntry.threadId) {
                hasSameElement = true;
                break;
            }
        }
        if (!hasSameElement) {
            this.items.add(newEntry);
        }
    }

    public final void removeItem(MarketEntry entry) {
        this.items.remove(entry);
    }

    public Object getItem(int index) {
        return null;
    }

    public long getItemId(int index) {
        return 0;
    }
}
