/*
 * Shows the signed-in user's cart. Each onCreate and onResume releases the old list and sends a
 * queryMemberCartItems request carrying the session token and user id. showCartItems fills the
 * page from a response: it inflates the cart layout and lets CartItemListView bind the data. A
 * failed bind switches to the empty-cart page; otherwise the edit and buy buttons and the total
 * label are wired up. The list is released again in onDestroy.
 */
package com.taobao.wireless.life;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.life.view.CartItemListView;
import com.taobao.wireless.wht.chuangyijie.R;

public class ShoppingCartListActivity extends BaseActivity {

	CartItemListView cartItemList;
	BizRequest request;

	private Handler handler = new CartMessageHandler(this);

	// Fills the page from the cart query response
	static void showCartItems(ShoppingCartListActivity activity, BizResponse response) {
		// Returns without changes if the activity no longer has a window.
		if (activity.getWindow() != null) {
			activity.setContentView(R.layout.shopping_cart_page);
			activity.cartItemList = (CartItemListView) activity.findViewById(R.id.item_list);
			// A false result from bindResponse shows the empty-cart page instead; the change listener
			// below is attached in both cases.
			if (!activity.cartItemList.bindResponse(response)) {
				activity.showEmptyCart();
			} else {
				ImageButton button = (ImageButton) activity.findViewById(activity.getResources()
						.getIdentifier("title_event_right", "id", activity.getPackageName()));
				button.setVisibility(View.VISIBLE);
				button.setImageResource(R.drawable.bianji_selector);
				button.setTag(Integer.valueOf(1));
				button.setOnClickListener(new EditToggleClickListener(activity));
				activity.setRightButtonVisible(true);
				activity.findViewById(R.id.buying_now).setOnClickListener(new BuyClickListener(activity));
				TextView totalPrice = (TextView) activity.findViewById(R.id.total_price);
				// The label is handed to the list before updateTotal runs, so the total has
				// somewhere to be written.
				activity.cartItemList.setTotalView(totalPrice);
				activity.cartItemList.updateTotal();
			}
			activity.cartItemList.setCallback(new ShoppingCartRefreshListener(activity));
		}
	}

	/**
	 * Clears the items and drops the reference, so a second call does nothing until a new list is
	 * bound.
	 */
	private void releaseCartList() {
		if (cartItemList != null) {
			cartItemList.clearItems();
			cartItemList = null;
			System.gc();
		}
	}

	private void loadCartItems() {
		releaseCartList();
		request = new BizRequest();
		request.setAction("queryMemberCartItems");
		request.setModule("cartService");
		request.putString("token", UserSession.sid);
		request.putString("userId", UserSession.userId);

		CartLoadCallback callback = new CartLoadCallback(this);
		// Caching is turned off for this callback before the request runs with code 1.
		callback.disableCache();
		callback.executeWithCode(request, 1);
	}

	/**
	 * The empty page replaces the whole content view, so the title bar buttons are reset here: the
	 * right button is hidden and the left one closes the page.
	 */
	final void showEmptyCart() {
		this.setContentView(R.layout.cart_empty_page);
		TextView text = (TextView) findViewById(R.id.error_desc);
		text.setText("神马都没有，赶快去逛 ~");

		Button btn = (Button) findViewById(R.id.retry);
		btn.setText("马上去逛");
		btn.setOnClickListener(new ShopButtonClickListener(this));

		this.hideRightButton();
		this.setLeftButton(R.drawable.icon_back, new CloseClickListener(this));
	}

	@Override
	protected final String getPageName() {
		return "shoppingcart";
	}

	@Override
	protected final void initTitle(TitleBar titlebar) {
		titlebar.setTitle("我的购物车");
		titlebar.setLeftButton(R.drawable.icon_back, new ExitClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onResume also calls loadCartItems, so a fresh launch sends two requests, and the second
		// one releases any list the first has already bound.
		loadCartItems();
		setupTitleBar();
	}

	@Override
	protected void onDestroy() {
		releaseCartList();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Posts message 1 to CartMessageHandler after a 50 ms delay.
		handler.sendEmptyMessageDelayed(1, 50);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadCartItems();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
