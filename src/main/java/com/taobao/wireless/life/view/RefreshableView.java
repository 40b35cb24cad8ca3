/*
 * Channel page view that shows a server-laid-out browse list in a BrowseScrollView under a
 * TitleView. onFinishInflate looks up its children by resource name, and startRequest builds a
 * ShowCaseAdapter for a request and hands it to the scroll view. attachGroup must follow
 * startRequest because it uses that adapter. onShow and onHide start and stop loading, tracked by
 * state, while the load callbacks switch the loading and error views. favoriteItem stores the item
 * under a point as a favorite, and showLikePopup places the feedback animation.
 */
package com.taobao.wireless.life.view;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.SlidableMainActivity;
import com.taobao.wireless.life.market.model.PageItem;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.life.utils.ServerLayoutBuilder;

/**
 * 频道页视图
 * 
 */
public class RefreshableView extends RelativeLayout implements PageVisibility,
		ScrollCallback {
	/**
	 * Created by startRequest; onShow and attachGroup dereference it, so neither may run before
	 * it.
	 */
	ShowCaseAdapter dataLoader;
	private BrowseScrollView scrollView;
	private TitleView titleView;
	private String title;
	private CommodityLikePopup likePopup;
	View loadingView;
	ErrorView errorView;
	Context context;
	/**
	 * 1 while the page is shown and loading has been started, 0 otherwise; onShow and onHide
	 * switch it.
	 */
	int state = 0;

	BizRequest request;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public final void setLeftButton(int resource, OnClickListener listener) {
        titleView.setLeftButton(resource, listener);
    }

	public final void setTitle(String title) {
		titleView.setTitle(title);
		this.title = title;
	}

	@Override
	public final void onLoadFailedEmpty() {
		loadingView.setVisibility(View.GONE);
		// The error view is looked up and given its listener only once, on the first failure.
		if (errorView == null) {
			errorView = (ErrorView) findViewById(getContext().getResources()
					.getIdentifier("error_view", "id",
					getContext().getPackageName()));
			errorView.setListener(new RefreshableErrorListener(this));
		}
		// The error view appears only if nothing has loaded yet; with cached items the list stays
		// visible.
		if (scrollView.getPageManager().getItemCount() == 0) {
			errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onAppended() {
		scrollView.setVisibility(VISIBLE);
		loadingView.setVisibility(View.GONE);
		Context context = getContext();
		if (context instanceof SlidableMainActivity) {
			int pindaoHelpGroup = ResourceUtils.getDrawableId(this.context,
					"help_page_pindao");
			((SlidableMainActivity) context).showGuide(
					"refreshable_view_help_have_shown", pindaoHelpGroup, false);
		}
	}

	@Override
	public final void onShow() {
		// Loading restarts when the page was hidden, or when it is shown but its adapter is still
		// empty, so showing an empty page again retries.
		if (state != 1 || dataLoader.getItemCount() == 0) { //如果页面管理器中物品数目为0，则重新刷新
			TBS.Page.create(getClass().getName(), "channel");
			TBS.Page.enter(getClass().getName());
			state = 1;
			if (errorView != null) {
				errorView.setVisibility(View.GONE);
			}
			//如果页面管理器中数据缓存不为空，则不显示等待界面
			if(scrollView.getPageManager().getItemCount()==0)
				loadingView.setVisibility(View.VISIBLE);
			scrollView.startLoading();
		}
	}

	@Override
	public final void onHide() {
		if (state != 0) {
			state = 0;
			scrollView.stopLoading();
		}
	}

	public final void favoriteItem(int x, int y) {
		TBS.Page.ctrlClicked(CT.Image, "channel_page_goodslike");
		PageItem item = scrollView.findItemAt(x, y);
		//如果产品为空，或产品引用不相同，或产品类型不为商品，则返回
		if (item == null
				|| !item.equals(scrollView.getPageManager().getSelectedItem())
				|| item.type != 1) {
			return;
		}
		String url = item.uri;
		//如果url不包含3部分，则返回
		String[] items = url.split(",");
		// Unlike the long-press path, this split has no limit, so every comma starts a new part.
		if (items.length < 3) {
			return;
		}
		String itemId = items[2];
		//查询对应产品在收藏夹中的数目
		final String where = "favorite_id=?";
		Cursor cursor = context.getContentResolver().query(
				TbWirelessDataProvider.FAVORITE_URI,
				new String[] { "favorite_id" }, where,
				new String[] { itemId }, null);
		// A null cursor skips everything, and no popup is shown.
		if (cursor != null) {
			int favoriteCount = cursor.getCount();
			cursor.close();
			if (favoriteCount > 0) { //如果数量>0，说明产品已经被收藏
				showLikePopup(2, x, y);
			} else {//否则，添加到收藏夹
				final ContentValues values = new ContentValues();
				values.put("favorite_image_url", item.bitmapUrl);
				values.put("favorite_id", itemId);
				// The price is stored only when the uri has at least five parts: "a,b,42,c,9.9"
				// stores id "42" and price "9.9".
				if (items.length >= 5) {
					values.put("favorite_item_price", items[4]);
				}
				values.put("create_time",
						System.currentTimeMillis());
				Uri uri = TbWirelessDataProvider.FAVORITE_URI;
				// All local favorites are counted. At 1000 or more, nothing is sent or inserted and
				// the dialog offers to open the favorites list instead.
				cursor = context.getContentResolver().query(uri,
						new String[] { "favorite_id" }, null,
						null, null);
				if (cursor != null) {
					if (cursor.getCount() >= 1000) {
						int note = ResourceUtils.getStringId(context,
								"favorite_full_note");
						String msg = getResources().getString(note);
						new AlertDialog.Builder(context)
								.setMessage(msg)
								.setPositiveButton("好滴",
										new FavoriteClickListener(this))
								.setNegativeButton("以后再说",
										new DismissClickListener(this)).create()
								.show();
						cursor.close();
					} else {
						// The server is told only of a favourite that the local list takes.
						BizRequest request = new BizRequest();
						request.setAction("plusFavorite");
						request.setModule("favoriteService");
						request.putString("itemids", itemId);
						new RefreshableCallback(this).execute(request);
						// The row is inserted right after the request is started; nothing here
						// waits for the server's reply.
						context.getContentResolver().insert(uri, values);
						cursor.close();
						showLikePopup(1, x, y);
					}
				}
			}
		}
	}

	/**
	 * kind is 1 for a newly added favorite and 2 for one already present. x and y are first made
	 * relative to this view.
	 */
	private void showLikePopup(int kind, int x, int y) { //显示"赞"动画
		int[] local = new int[2];
		getLocationInWindow(local);
		x -= local[0];
		y -= local[1];
		// The right-edge check works in dp. With a 360 dp screen and x at 320 dp, only 40 dp
		// remain, so x moves 40 dp left to leave 80 dp for the popup.
		int xDp = ResourceUtils.pxToDip(context, x);
		int screenWidth = ResourceUtils.pxToDip(context, ResourceUtils
				.getScreenWidth(context));
		if (screenWidth - xDp < 80) {
			x -= ResourceUtils.dpToPx(context,
					80 - (screenWidth - xDp));
		}
		int screenHeight = ResourceUtils.getScreenHeight(context);
		int bottomBarHeight = (int) getResources().getDimension(
				ResourceUtils.getDimenId(context, "bottom_bar_height"));
		// This compares the view-local y with the full screen height; when y lies within one
		// bottom bar height of it, y moves up by that whole height.
		if (screenHeight - y < bottomBarHeight) {
			y -= bottomBarHeight;
		}
		likePopup.showFeedback(kind, x, y);
		this.invalidate();
	}

	public final void startRequest(BizRequest request) {
		this.request = request;
		dataLoader = new ShowCaseAdapter(context, new ServerLayoutBuilder());
		dataLoader.setRequest(request);
		// setRequest runs before setPageManager, so the scroll view receives an adapter that
		// already holds its request.
		scrollView.setPageManager(dataLoader);
	}

	@Override
	public final void onNoMoreData() {
	}

	public final void attachGroup(MainViewGroup group) {
		dataLoader.setParent(group);
		scrollView.setMainGroup(group);
	}

	public final String getTitle() {
		return title;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		scrollView = (BrowseScrollView) findViewById(getResources()
				.getIdentifier("scroll_view", "id", context.getPackageName()));
		// The scroll view reports load results back to this object through ScrollCallback.
		scrollView.setScrollCallback(this);
		scrollView.setBottomSpaceEnabled(true);
		titleView = (TitleView) findViewById(getResources().getIdentifier(
				"main_title", "id", context.getPackageName()));
		likePopup = (CommodityLikePopup) findViewById(getResources()
				.getIdentifier("like", "id", context.getPackageName()));
		loadingView = findViewById(ResourceUtils.getId(context, "loading_page"));
	}
}
