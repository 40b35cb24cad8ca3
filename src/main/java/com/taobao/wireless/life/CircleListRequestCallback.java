/*
 * Handles the responses to the circle screen's paged thread-list request. The first success builds
 * the pull-to-refresh list and its adapter and swaps them into the root layout; every success then
 * parses threadList into MarketEntry objects, adds them through the adapter, and either shows the
 * end-of-list footer or posts a scroll check that may fetch the next page. A pull-to-refresh
 * resets the request to page 1 and marks the next success to clear old entries. Failures show a
 * retry page before the first load and step the page index back after it. setRequest must be
 * called before any load, since success, error and refresh all touch the request.
 */
package com.taobao.wireless.life;

import android.view.View;
import android.widget.TextView;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;
import com.taobao.wireless.life.market.model.MarketEntry;
import com.taobao.wireless.life.market.model.AttachedItem;
import com.taobao.wireless.life.view.RefreshableListView;
import com.taobao.wireless.wht.chuangyijie.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

final class CircleListRequestCallback extends BizRequestCallback {
    final CircleListActivity activity;
    /**
     * One request object reused for every page; its pageIndex and newThreadId params are rewritten
     * between calls, and the retry button listener also reruns it.
     */
    BizRequest request;
    /**
     * Set by refresh and consumed by the next success or error, so old entries are cleared only
     * once the fresh first page has actually arrived.
     */
    private boolean isRefreshing = false;

    CircleListRequestCallback(CircleListActivity circleListActivity) {
        this.activity = circleListActivity;
    }

    @Override
    protected final void onStart() {
        this.activity.setRefreshing(true);
        // Before the first load there is no list yet, so the loading footer is shown only once the
        // list exists.
        if (this.activity.hasLoaded) {
            CircleListActivity.updateFooter(this.activity, true, "加载中...");
        }
    }

    @Override
    protected final void onSuccess(int id, BizResponse response) {
        this.activity.setRefreshing(false);
        // Responses arriving after the activity is destroyed only clear the refreshing flag and
        // change nothing else.
        if (!this.activity.destroyed) {
            // The list and adapter are built once; later pages reuse them instead of replacing
            // them.
            if (!this.activity.hasLoaded && this.activity.refreshableList == null) {
                this.activity.refreshableList = new RefreshableListView(this.activity);
                this.activity.refreshableList.setOnScrollListener(this.activity.scrollListener);
                this.activity.refreshableList.setOnTouchListener(this.activity.touchListener);
                this.activity.refreshableList.setCacheColorHint(0);
                this.activity.refreshableList.setFastScrollEnabled(true);
                RefreshableListView refreshableListView = this.activity.refreshableList;
                // A pull gesture on the list calls back into refresh on this callback.
                refreshableListView.setRefreshListener(new ThreadListRefreshListener(this));
                this.activity.listAdapter = this.activity.createAdapter();
                this.activity.refreshableList.setAdapter(this.activity.listAdapter);
                // Removing the loading view before adding the list leaves the root holding only
                // the list.
                this.activity.rootLayout.removeAllViews();
                this.activity.rootLayout.addView(this.activity.refreshableList, -1, -1);
                CircleListActivity.markLoaded(this.activity);
            }
            if (this.isRefreshing) {
                this.isRefreshing = false;
                // Clearing here rather than in refresh means a failed refresh leaves the current
                // entries in place.
                this.activity.listAdapter.clearItems();
            }
            this.activity.refreshableList.onRefreshComplete();
            this.activity.lastRefreshTime = System.currentTimeMillis();
            JSONObject jSONObject = response.getData();
            // listCount is what the scroll listener compares against to decide whether another
            // page exists.
            this.activity.listCount = jSONObject.optInt("totalCount");
            this.activity.listAdapter.setTotalCount(jSONObject.optInt("totalCount"));
            // The server's newThreadId rides along on every later page request until refresh
            // removes it.
            this.request.putLongParam("newThreadId", jSONObject.optLong("newThreadId"));
            JSONArray jSONArray = jSONObject.optJSONArray("threadList");
            // A missing threadList skips both the redraw and the footer update.
            if (jSONArray != null) {
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        MarketEntry entry = new MarketEntry();
                        entry.authorId = optJSONObject.optLong("authorId");
                        entry.authorNick = optJSONObject.optString("authorNick");
                        entry.authorPic = optJSONObject.optString("authorPic");
                        entry.content = optJSONObject.optString("content");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String createTime = optJSONObject.optString("createTime");
                        // An unparsable time leaves createdAt null instead of dropping the entry
                        // or the page.
                        try {
                            entry.createdAt = simpleDateFormat.parse(createTime);
                        } catch (ParseException e) {
                            entry.createdAt = null;
                        }
                        JSONObject optJSONObject2 = optJSONObject.optJSONObject("item");
                        // With an attached item, the item's picture is used as the post picture;
                        // otherwise originalPic is used.
                        if (optJSONObject2 != null) {
                            AttachedItem item = new AttachedItem();
                            item.setItemId(optJSONObject2.optString("itemId"));
                            item.setPicUrl(optJSONObject2.optString("picUrl"));
                            item.setTitle(optJSONObject2.optString("title"));
                            entry.item = item;
                            entry.picUrl = item.getPicUrl();
                        } else {
                            entry.item = null;
                            entry.picUrl = optJSONObject.optString("originalPic");
                        }
                        entry.favorCount = optJSONObject.optInt("favorCount");
                        entry.groupId = optJSONObject.optInt("groupId");
                        entry.replyCount = optJSONObject.optInt("replayCount");
                        entry.subject = optJSONObject.optString("subject");
                        // The thread id is what addItem uses to reject
                        // duplicates.
                        entry.threadId = optJSONObject.optLong("threadId");
                        entry.title = optJSONObject.optString("title");
                        entry.master = optJSONObject.optBoolean("isMaster");
                        this.activity.listAdapter.addItem(entry);
                    }
                }
                this.activity.listAdapter.notifyDataSetChanged();
                // getCount reports 1 when empty. With listCount 80 and 50 entries held, the scroll
                // check is posted; with 80 held, the no-more footer appears.
                if (this.activity.listAdapter.getCount() >= this.activity.listCount) {
                    CircleListActivity.updateFooter(this.activity, false, "亲，已经没有了哦！");
                } else {
                    // The check is posted rather than run inline, so it runs after this callback
                    // returns; the scroll listener then decides whether the end is still visible
                    // and the next page should load.
                    this.activity.scrollCheckHandler.post(new ScrollCheckRunnable(this));
                }
            }
        }
    }

    public final void setRequest(BizRequest request2) {
        this.request = request2;
    }

    @Override
    protected final void onError(int id, HttpErrorBean error) {
        this.activity.setRefreshing(false);
        if (!this.activity.destroyed) {
            // On a failed first load, the root shows an error page with its button row visible.
            if (!this.activity.hasLoaded) {
                View inflate = View.inflate(this.activity, R.layout.no_result, null);
                ((TextView) inflate.findViewById(R.id.error_desc)).setText(this.activity.getResources().getString(R.string.network_connect_fail_error_message));
                inflate.findViewById(R.id.error_btn_layout).setVisibility(View.VISIBLE);
                View findViewById = inflate.findViewById(R.id.error_btn1);
                View findViewById2 = inflate.findViewById(R.id.error_btn2);
                // The listener tells the buttons apart by identity: error_btn2 is passed as the
                // network button and error_btn1 as the reload button.
                ErrorButtonClickListener errorButtonClickListener = new ErrorButtonClickListener(this, findViewById2, findViewById);
                findViewById.setOnClickListener(errorButtonClickListener);
                findViewById2.setOnClickListener(errorButtonClickListener);
                this.activity.rootLayout.removeAllViews();
                this.activity.rootLayout.addView(inflate, -1, -1);
            } else {
                // A failed pull-to-refresh only closes the refresh header; the flag is reset so a
                // later page success does not wipe the list.
                if (this.isRefreshing) {
                    this.isRefreshing = false;
                    this.activity.refreshableList.onRefreshComplete();
                }
                // pageIndex is read back as text, so it must have been put on the request before
                // any load ran.
                int pageIndex = Integer.valueOf(this.request.getParam("pageIndex").toString()).intValue();
                // A failed first page keeps index 1; a failed page 3 sets the index back to 2, so
                // the next scroll to the end asks for page 3 again.
                if (pageIndex > 1) {
                    // step back to the page that failed to load
                    this.request.putLongParam("pageIndex", pageIndex - 1);
                    CircleListActivity.updateFooter(this.activity, false, "加载失败，上拉重试");
                }
            }
        }
    }

    public final void refresh() {
        // A refresh is ignored while a load runs, so it never overlaps a page request.
        if (!this.activity.threadListLoader.isRunning()) {
            if (this.activity.refreshableList != null) {
                this.activity.refreshableList.beginRefresh();
            }
            this.isRefreshing = true;
            // Page 1 without newThreadId makes the next request start the list over.
            this.request.putLongParam("pageIndex", 1L);
            this.request.removeParam("newThreadId");
            this.activity.threadListLoader.execute(this.request);
        }
    }
}
