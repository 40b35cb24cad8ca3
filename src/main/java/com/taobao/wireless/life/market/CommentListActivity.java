/*
 * Shows the trade-rate comments for one product in a paged list with a loading footer. onCreate
 * builds a getTraderateList request for the "commodity_bean" product with page_size 40 and starts
 * page 1. Each response goes to onTradeRatesLoaded, which does one of four things: appends the
 * page to the adapter, skips an empty page, rolls page_no back when a page fails, or swaps to an
 * empty-result screen. The shared request keeps the current page_no between loads, and the footer
 * text tells the user whether more comments remain.
 */
package com.taobao.wireless.life.market;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.life.BaseActivity;
import com.taobao.wireless.life.TitleBar;
import com.taobao.wireless.life.market.adapter.CommentAdapter;
import com.taobao.wireless.life.market.model.ProductItem;
import com.taobao.wireless.life.market.model.TradeRateBean;
import com.taobao.wireless.life.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListActivity extends BaseActivity {
	CommentAdapter adapter;
	ListView listView;
	/**
	 * -1 means the total is not yet known. While it is -1 or 0, each response may replace it with
	 * traderateTotal.
	 */
	int commentTotal = -1;
	CommentListLoadCallback loader = new CommentListLoadCallback(this);
	BizRequest request;

	View footerView;

	/**
	 * Returns null for a null array. Otherwise it returns one TradeRateBean per element. Elements
	 * that fail to parse are logged and left out, so the list can be shorter than the array.
	 */
	private static List parseComments(final JSONArray comments) {
		final List list = new ArrayList();
		if (comments == null)
			return null;

		for (int i = 0; i < comments.length(); i++) {
			JSONObject jsonObject;
			try {
				jsonObject = comments.getJSONObject(i);
				list.add(new TradeRateBean(jsonObject));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	/** Handles one loaded page of trade rates; skips empty pages while more comments exist. */
	static void onTradeRatesLoaded(CommentListActivity activity, BizResponse response) {
		// optInt falls back to the current value, so a response without traderateTotal leaves the
		// count unchanged.
		if (activity.commentTotal == -1 || activity.commentTotal == 0) {
			activity.commentTotal = response.getData().optInt("traderateTotal", activity.commentTotal);
		}
		if (activity.commentTotal == 0 && activity.adapter == null) {
			activity.showEmptyView();
		} else {
			JSONArray comments = response.getData().optJSONArray("traderateList");
			if (comments == null) {
				if (activity.adapter == null) {
					activity.showEmptyView();
				} else {
					// A missing list on a later page steps page_no back by one, so the next load
					// that steps it forward asks for the same page again. For example, a failed
					// page 3 sets page_no to 2.
					int pageNo = Integer.valueOf(activity.request.getParam("page_no").toString());
					activity.request.putLongParam("page_no", pageNo - 1);
					activity.showFooterProgress(false, "网络错误，上拉重新加载");
				}
			} else {
				int pageNo = Integer.valueOf(activity.request.getParam("page_no").toString());
				// An empty page while more comments remain is skipped by requesting the next page
				// with a new callback. For example, page 2 empty with 120 total: 2*40=80 < 120, so
				// page 3 is loaded.
				if (comments.length() == 0 && pageNo * 40 < activity.commentTotal) {
					pageNo++;
					activity.request.putLongParam("page_no", pageNo);
					new CommentListLoadCallback(activity).execute(activity.request);
				} else {
					List list = parseComments(comments);
					if (activity.adapter != null) {
						activity.adapter.addComments(list);
						activity.adapter.notifyDataSetChanged();
					} else {
						activity.adapter = new CommentAdapter(activity, list);
						// A first adapter with no rows falls back to the empty view instead of
						// showing an empty list.
						if (activity.adapter.getCount() > 0) {
							activity.listView.setAdapter(activity.adapter);
						} else {
							activity.showEmptyView();
						}
					}
					// Once the loaded pages cover the total, the footer spinner stops and the text
					// says there are no more comments. For example, page 3 with 100 total gives
					// 120 >= 100.
					if (pageNo * 40 >= activity.commentTotal) {
						activity.showFooterProgress(false, "亲，评价已经没有了噢");
					}
				}
			}
		}
	}

	static void updateFooterProgress(CommentListActivity activity, boolean show, String text) {
		activity.showFooterProgress(show, text);
	}

	private void showFooterProgress(boolean show, String text) {
		View progressBar = footerView.findViewById(getResources()
				.getIdentifier("progress_bar", "id", this.getPackageName()));
		progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		TextView textView = (TextView) footerView.findViewById(getResources()
				.getIdentifier("progress_hint_text", "id",
						this.getPackageName()));
		textView.setText(text);
	}

	final void showEmptyView() {
		// Replaces the whole list layout with no_result, so the list and its footer are no longer
		// on screen after this call.
		setContentView(ResourceUtils.getLayoutId(this, "no_result"));
		((TextView) findViewById(ResourceUtils.getId(this, "error_desc")))
				.setText("还没有人评价过这个宝贝呢");
		final ImageView errorImage = (ImageView) findViewById(ResourceUtils
				.getId(this, "error_image"));
		errorImage.setImageResource(ResourceUtils.getDrawableId(this, "no_comment"));
	}

	private AbsListView.OnScrollListener scrollListener = new CommentListScrollListener(
			this);

    @Override
    protected final String getPageName() {
        return "";
    }


    @Override
    protected final void initTitle(TitleBar titleBar) {
        titleBar.setTitle("评价详情");
        titleBar.setLeftButton(ResourceUtils.getDrawableId(this, "icon_back"), new CommentBackListener(this));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		listView = (ListView) getLayoutInflater().inflate(
				getResources().getIdentifier("list_view", "layout",
						this.getPackageName()), null);
		footerView =
				getLayoutInflater().inflate(
						getResources().getIdentifier("footer_loading_view",
								"layout", this.getPackageName()), null);
		// The footer is added before any adapter is set, which older ListView versions require.
		listView.addFooterView(footerView);
		listView.setFooterDividersEnabled(false);
		listView.setOnScrollListener(scrollListener);
		listView.setAdapter(null);
		setContentView(listView);

		if (request == null) {
			final ProductItem item = (ProductItem) getIntent()
					.getSerializableExtra("commodity_bean");
			request = new BizRequest();
			request.setAction("getTraderateList");
			request.setModule("itemService");
			request.putLongParam("num_iid", item.getNumIid());
			request.putString("nick", item.getNick());
			request.putLongParam("page_size", 40L);
			request.putLongParam("page_no", 1L);
			loader.execute(request);
		} else if (!loader.isRunning()) {
			final int pageNo = Integer.valueOf(request.getParam("page_no")
					.toString());
			request.putLongParam("page_no", pageNo + 1);
			loader.execute(request);
		}
		setupTitleBar();
	}

}
