/*
 * Shows the detail page for one item. onCreate turns the request from the launching intent into a
 * getItem call, and loadPage shows a loading layout and sends that call through requestSender.
 * showCommodityDetail then builds the detail layout from the response, fills the price, service,
 * delivery and recommendation areas, records the item in a local browsing history and wires the
 * buttons. Results from screens it starts come back to onActivityResult, whose codes lead to chat,
 * the order page, adding to the cart, SKU selection or the cart list. The fields item, priceText
 * and request carry state between these steps, and several actions read item without a null check,
 * so they rely on showCommodityDetail having run.
 */
package com.taobao.wireless.life.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.statistic.YTS;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.util.NickCodec;
import com.taobao.wireless.life.ShoppingCartListActivity;
import com.taobao.wireless.life.SkuSelectPage;
import com.taobao.wireless.life.WebViewActivity;
import com.taobao.wireless.life.market.adapter.PictureAdapter;
import com.taobao.wireless.life.market.model.DeliveryInfo;
import com.taobao.wireless.life.market.model.ProductItem;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.life.view.CommodityGallery;
import com.taobao.wireless.life.view.GifView;
import com.taobao.wireless.life.view.ImageGridAdapter;
import com.taobao.wireless.wht.chuangyijie.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityInforActivity extends Activity {

	/**
	 * The item request taken from the launching intent. It is kept so refreshData can send it
	 * again, and removeFavorite reads its num_iid parameter.
	 */
	BizRequest request;
	View loadingView;
	/**
	 * The product parsed from the latest detail response. It is null before showCommodityDetail
	 * runs and again after onDestroy.
	 */
	ProductItem item;
	TextView cartNumberView;
	ImageView overlayView;
	/**
	 * The formatted price without the currency sign, e.g. "10.00~25.00". In the promotion branch
	 * it holds the promotional price, and the history and favorite rows store it.
	 */
	String priceText;
	GifView progressBar;
	private CommodityInfoCallback requestSender;
	TextView favoriteCountView;
	Button addToCartButton;
	/**
	 * Type code sent with the detail request to executeWithCode and reused by refreshData; the
	 * favorite calls pass 3 and 4 instead.
	 */
	int requestType = 1;
	public CommodityGallery pictureGallery;
	public PictureAdapter pictureAdapter;
	Handler mainHandler = new CommodityInforHandler(this);
	/**
	 * When true, onPause leaves both galleries filled and the next onResume skips reattaching
	 * adapters and resets the flag, so one setting covers one pause and resume pair.
	 */
	boolean skipResume = false;
	/**
	 * Kept so that showToast reuses one Toast and only changes its text, rather than making a new
	 * one for each message.
	 */
	private Toast toast;

	public CommodityGallery recommendGallery;
	public ImageGridAdapter recommendAdapter;

	/**
	 * This one listener instance is set on the detail, comment, attribute, buy and add-to-cart
	 * views.
	 */
	View.OnClickListener clickListener = new CommodityInforButtonListener(this);

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing cart activity in the task forward and closes the
	 * activities above it, instead of stacking another copy.
	 */
	final void openShoppingCart() {
		Intent intent = new Intent();
		intent.setClass(this, ShoppingCartListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Inflates the loading layout only on the first call and reuses it on later ones, such as from
	 * refreshData. It shows that layout with its title bar, then sends the request tagged with
	 * requestType.
	 */
	void loadPage(int requestType, BizRequest request) {
		if (loadingView == null) {
			loadingView = this.getLayoutInflater().inflate(
					R.layout.loading_page_for_info, null);
			progressBar = (GifView) loadingView
					.findViewById(R.id.progress_bar);
		}
		this.setContentView(loadingView);
		setupTitleBar(loadingView);

		requestSender.executeWithCode(request, requestType);
	}

	/**
	 * Title views are looked up by resource name at run time through getIdentifier. The same
	 * lookup works on the loading layout passed in here.
	 */
	void setupTitleBar(View parent) {
		TextView title = (TextView) parent.findViewById(getResources()
				.getIdentifier("title_text", "id", getPackageName()));
		title.setText("宝贝详情");

		ImageButton closeButton = (ImageButton) parent.findViewById(getResources()
				.getIdentifier("title_event_left", "id", getPackageName()));
		closeButton.setImageResource(ResourceUtils.getDrawableId(this,
				"icon_back"));
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(new CommodityInforCloseListener(this));
	}

	/**
	 * Fills the recommendation gallery from the itemRecommendList array. Only entries with a
	 * non-empty picture URL are kept, and entries that throw JSONException are logged and skipped.
	 * Example: three entries, one with an empty picture URL, give a grid of two.
	 */
	private void loadRecommendations(BizResponse response) {
		recommendGallery = (CommodityGallery) findViewById(getResources()
				.getIdentifier("recommend_commodities", "id", getPackageName()));
		JSONArray array = (JSONArray) response
				.getData("itemRecommendList");

		if (array != null && array.length() != 0) {
			List<ProductItem> gridData = new ArrayList<ProductItem>();

			ProductItem product;

			for (int i = 0; i < array.length(); i++) {
				product = null;
				try {
					product = new ProductItem((JSONObject) array.get(i));
					if (!TextUtils.isEmpty(product.getPicUrl())) {
						gridData.add(product);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Each entry was dropped, so the divider is hidden but the gallery stays visible with
			// no adapter. When the array is missing or empty, the else branch hides both the
			// divider and the gallery.
			if (gridData.isEmpty()) {
				findViewById(getResources().getIdentifier("divider_layout",
						"id", getPackageName())).setVisibility(View.GONE);
			} else {
				recommendAdapter = new ImageGridAdapter(this, gridData);
				recommendGallery.setAdapter(recommendAdapter);
			}
		} else {
			recommendGallery.setVisibility(View.GONE);
			findViewById(
					getResources().getIdentifier("divider_layout", "id",
							getPackageName())).setVisibility(View.GONE);
		}
	}

	/**
	 * Slides the shade label from the add-to-cart button to the cart counter over 500 ms, and
	 * passes count to the listener. The x offset starts at 0, the shade's own position, and ends
	 * at the counter's x. The y offset starts 20 dp below the button's top and ends at the
	 * counter's y. Example: shade at y=700 px, button at y=600 px and 20 dp = 40 px give a start
	 * offset of -60 px.
	 */
	void animateCartNumber(int count) {
		TextView shadeView = (TextView) findViewById(R.id.cart_number_shade);
		int[] shadeLocation = new int[2];
		int[] cartLocation = new int[2];
		int[] buttonLocation = new int[2];
		shadeView.getLocationOnScreen(shadeLocation);
		cartNumberView.getLocationOnScreen(cartLocation);
		addToCartButton.getLocationOnScreen(buttonLocation);
		// Moves the shade from the add-to-cart button to the cart counter
		TranslateAnimation animation = new TranslateAnimation(0.0F,
				cartLocation[0] - shadeLocation[0],
				buttonLocation[1] - shadeLocation[1]
						+ ResourceUtils.dpToPx(this, 20.0F),
				cartLocation[1] - shadeLocation[1]);
		animation.setDuration(500L);
		animation.setInterpolator(new DecelerateInterpolator());
		shadeView.startAnimation(animation);
		shadeView.setVisibility(View.VISIBLE);
		animation.setAnimationListener(new LabelAnimationListener(
				this, shadeView, count));
	}

	/**
	 * Builds the whole detail screen from one item response. The steps are price, location, credit
	 * and service icons, delivery cost, recommendations, buttons, title bar, favorite state and
	 * cart count. It ends by upserting a browsing-history row and trimming the history.
	 */
	void showCommodityDetail(BizResponse response) {
		ProductItem product = new ProductItem(response);
		item = product;
		// Replaces the loading layout. Every findViewById below searches this layout, so this call
		// must come first.
		setContentView(R.layout.commodity_item_detail_layout);
		favoriteCountView = (TextView) findViewById(R.id.my_favorite);
		favoriteCountView.setText(String.valueOf(product.getFavoriteCount()));
		((TextView) findViewById(R.id.item_comment)).setText(String
				.valueOf(product.getEvaluateCount()));
		((TextView) findViewById(R.id.sell_out_count)).setText(String
				.valueOf(product.getVolume()));
		pictureGallery = (CommodityGallery) findViewById(getResources()
				.getIdentifier("commodity_pictures", "id", getPackageName()));
		pictureAdapter = new PictureAdapter(this, product);
		// The size is set through the class, not through this adapter instance, and is 180 dp
		// converted to pixels.
		PictureAdapter.setImageSize(ResourceUtils.dpToPx(this, 180.0F));
		pictureGallery.setAdapter(pictureAdapter);
		pictureAdapter.setOnPictureClickListener(new CommodityInforPictureListener(this));
		((TextView) findViewById(getResources().getIdentifier(
				"on_sale_infomation", "id", getPackageName())))
				.setText(product.getTitle());

		TextView priceView = (TextView) findViewById(getResources()
				.getIdentifier("commodity_price", "id", getPackageName()));
		// With no discount range and no positive promotion price, one price line is shown.
		// Otherwise the original price is struck through and a separate promotion line is filled.
		if (TextUtils.isEmpty(product.getDiscountPriceScope())
				&& product.getPromotionPrice() <= 0.0) {
			String price;
			// An empty price range means a single price. A range such as "1000~2500" is split on
			// "~", each part is divided by 100 and formatted to two decimals, and the parts are
			// rejoined as "10.00~25.00".
			if (TextUtils.isEmpty(product.getPriceScope())) {
				priceView.setText("一口价: ");
				price = String.format("%.2f",
						Double.valueOf(product.getPrice() / 100.0));
			} else {
				priceView.setText("价格: ");
				String[] prices = product.getPriceScope().split("~");
				price = "";
				for (int i = 0; i < prices.length; i++) {
					prices[i] = String.format("%.2f",
							Double.valueOf(Double.parseDouble(prices[i]) / 100.0));
					if (i != 0) {
						price = price + "~" + prices[i];
					} else {
						price = price + prices[i];
					}
				}
			}
			priceText = price;
			String priceLabel = "￥" + price;
			SpannableString priceSpan = new SpannableString(priceLabel);
			priceSpan.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.base_text_color_red)), 0, priceSpan.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceSpan.setSpan(new StyleSpan(Typeface.BOLD), 0,
					priceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The currency sign is drawn at 1.3 times size and the digits at 1.5 times, while
			// colour and bold cover the whole label.
			priceSpan.setSpan(new RelativeSizeSpan(1.3F), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceSpan.setSpan(new RelativeSizeSpan(1.5F), 1,
					priceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Appended after the label that setText set above, so the label keeps its plain style.
			priceView.append(priceSpan);
		} else {
			// This branch is reached when a discount range exists or the promotion price is above
			// 0. The original price is formatted as above and struck through.
			priceView.setText("原价: ");
			String originalPrice;
			if (TextUtils.isEmpty(product.getPriceScope())) {
				originalPrice = "￥"
						+ String.format("%.2f",
								Double.valueOf(product.getPrice() / 100.0));
			} else {
				String[] prices = product.getPriceScope().split("~");
				String range = "";
				for (int i = 0; i < prices.length; i++) {
					prices[i] = String.format("%.2f",
							Double.valueOf(Double.parseDouble(prices[i]) / 100.0));
					if (i != 0) {
						range = range + "~" + prices[i];
					} else {
						range = range + prices[i];
					}
				}
				originalPrice = "￥" + range;
			}
			SpannableString originalSpan = new SpannableString(originalPrice);
			originalSpan.setSpan(new StrikethroughSpan(), 0,
					originalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceView.append(originalSpan);

			TextView discountView = (TextView) findViewById(getResources()
					.getIdentifier("discount_price", "id", getPackageName()));
			discountView.setText("促销: ");
			String discountPrice = "";
			// When the discount range is empty, the promotion price must be positive to get here.
			// It is formatted alone, e.g. 1500 gives "15.00"; otherwise the range is formatted as
			// above.
			if (TextUtils.isEmpty(product.getDiscountPriceScope())) {
				discountPrice = String.format("%.2f",
						Double.valueOf(product.getPromotionPrice() / 100.0));
			} else {
				String[] prices = product.getDiscountPriceScope().split("~");
				for (int i = 0; i < prices.length; i++) {
					prices[i] = String.format("%.2f",
							Double.valueOf(Double.parseDouble(prices[i]) / 100.0));
					if (i != 0) {
						discountPrice = discountPrice + "~" + prices[i];
					} else {
						discountPrice = discountPrice + prices[i];
					}
				}
			}
			// Overrides the price for storage, so history and favorite rows keep the promotion
			// price rather than the original.
			priceText = discountPrice;
			String discountLabel = "￥" + discountPrice;
			SpannableString discountSpan = new SpannableString(discountLabel);
			discountSpan.setSpan(new RelativeSizeSpan(1.3F), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			discountSpan.setSpan(new RelativeSizeSpan(1.5F), 1,
					discountLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			int redColorId = getResources().getIdentifier(
					"base_text_color_red", "color", getPackageName());
			discountSpan.setSpan(new ForegroundColorSpan(getResources()
					.getColor(redColorId)), 0, discountLabel.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			discountSpan.setSpan(new StyleSpan(Typeface.BOLD), 0,
					discountLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			discountView.setVisibility(View.VISIBLE);
			findViewById(R.id.discount_layout).setVisibility(View.VISIBLE);
			discountView.append(discountSpan);
			// The discount_type view is shown only when the promotion name exists and contains
			// "手机".
			if (product.getPromotionName() != null
					&& product.getPromotionName().contains("手机")) {
				findViewById(R.id.discount_type).setVisibility(View.VISIBLE);
			}
		}

		((TextView) findViewById(getResources().getIdentifier(
				"commodity_address", "id", getPackageName())))
				.setText("地区: " + product.getCity());

		TextView serviceView = (TextView) findViewById(getResources()
				.getIdentifier("service_score", "id", getPackageName()));
		// Business sellers get a fixed icon. Others get credit HTML built from their score, and
		// nothing when that HTML is empty. Each img src carries a drawable resource id that
		// Html.fromHtml hands to ResourceUtils.imageGetter.
		if (item.isBusinessUser()) {
			int tmallIcon = getResources().getIdentifier("tmall", "drawable",
					getPackageName());
			serviceView.setText("信用: ");
			serviceView.append(Html.fromHtml("<img src='" + tmallIcon + "'/>",
					ResourceUtils.imageGetter, null));
			serviceView.append("   ");
		} else {
			String creditHtml = ResourceUtils.getCreditHtml(this,
					product.getScore());
			if (!TextUtils.isEmpty(creditHtml)) {
				serviceView.setText("信用: ");
				serviceView.append(Html.fromHtml(creditHtml,
						ResourceUtils.imageGetter, null));
				serviceView.append("   ");
			}
		}

		// Each service keyword found in the promoted-service string appends its icon. The "服务: "
		// label is written once, by whichever check matches first. For example, a string
		// containing both 正品保障 and 7天 gives the label followed by two icons. The
		// consumer-protection and fast-delivery flags are only checked when this string is
		// non-empty.
		String services = product.getPromotedService();
		boolean hasServiceLabel = false;
		if (!TextUtils.isEmpty(services)) {
			if (services.contains("正品保障")) {
				serviceView.append("服务: ");
				hasServiceLabel = true;
				serviceView.append(" ");
				serviceView.append(Html.fromHtml("<img src='" + R.drawable.service_genuine + "'/>",
						ResourceUtils.imageGetter, null));
			}
			if (services.contains("7天")) {
				if (!hasServiceLabel) {
					serviceView.append("服务: ");
					hasServiceLabel = true;
				}
				serviceView.append(" ");
				serviceView.append(Html.fromHtml("<img src='" + R.drawable.service_seven_day_return + "'/>",
						ResourceUtils.imageGetter, null));
			}
			if (services.contains("假一")) {
				if (!hasServiceLabel) {
					serviceView.append("服务: ");
					hasServiceLabel = true;
				}
				serviceView.append(" ");
				serviceView.append(Html.fromHtml("<img src='" + R.drawable.service_fake_compensation + "'/>",
						ResourceUtils.imageGetter, null));
			}
			if (services.contains("货到付款")) {
				if (!hasServiceLabel) {
					serviceView.append("服务: ");
					hasServiceLabel = true;
				}
				serviceView.append(" ");
				serviceView.append(Html.fromHtml("<img src='" + R.drawable.service_cash_on_delivery + "'/>",
						ResourceUtils.imageGetter, null));
			}
			if (services.contains("信用卡")) {
				if (!hasServiceLabel) {
					serviceView.append("服务: ");
					hasServiceLabel = true;
				}
				serviceView.append(" ");
				serviceView.append(Html.fromHtml("<img src='" + R.drawable.service_credit_card + "'/>",
						ResourceUtils.imageGetter, null));
			}
			if (product.isConsumerProtection()) {
				if (!hasServiceLabel) {
					serviceView.append("服务: ");
					hasServiceLabel = true;
				}
				serviceView.append(Html.fromHtml("<img src='"
						+ getResources().getIdentifier("consumer_protection",
								"drawable", getPackageName()) + "'/>",
						ResourceUtils.imageGetter, null));
				serviceView.append(" ");
			}
			if (product.isLightningConsignment()) {
				if (!hasServiceLabel) {
					serviceView.append("服务: ");
				}
				serviceView.append(Html.fromHtml("<img src='"
						+ getResources().getIdentifier("dliver_speed",
								"drawable", getPackageName()) + "'/>",
						ResourceUtils.imageGetter, null));
			}
		}
		// Hides the row when neither the credit part nor any service icon added text.
		if (TextUtils.isEmpty(serviceView.getText())) {
			serviceView.setVisibility(View.GONE);
		}

		showDeliveryCost(product);
		loadRecommendations(response);
		findViewById(R.id.item_detail).setOnClickListener(clickListener);
		findViewById(R.id.comment_list).setOnClickListener(clickListener);
		findViewById(R.id.commodity_attribute).setOnClickListener(clickListener);

		Button buyButton = (Button) findViewById(R.id.buy_now);
		addToCartButton = (Button) findViewById(R.id.add_to_cart);
		// An item that is available with stock above 0 keeps buy clickable only when buy is
		// supported and a trade URL exists. Add-to-cart stays clickable only when both cart and
		// buy are supported. Otherwise buy shows the off-shelf text and add-to-cart is hidden.
		if (product.isAvailable() && product.getNum() > 0) {
			if (product.isBuySupport()) {
				if (TextUtils.isEmpty(item.getTradeUrl())) {
					buyButton.setBackgroundResource(R.color.base_disable_color);
					buyButton.setTextColor(getResources().getColor(
							R.color.base_text_color_2));
					buyButton.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
					buyButton.setText("不支持手机购买");
				} else {
					buyButton.setOnClickListener(clickListener);
				}
			} else {
				buyButton.setBackgroundResource(R.color.base_disable_color);
				buyButton.setTextColor(getResources().getColor(
						R.color.base_text_color_2));
				buyButton.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
				buyButton.setText("不支持手机购买");
				addToCartButton.setVisibility(View.INVISIBLE);
			}
			if (product.isCartSupport() && product.isBuySupport()) {
				addToCartButton.setOnClickListener(clickListener);
			} else {
				addToCartButton.setVisibility(View.INVISIBLE);
			}
		} else {
			buyButton.setBackgroundResource(R.color.base_disable_color);
			buyButton.setTextColor(getResources().getColor(
					R.color.base_text_color_2));
			buyButton.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
			buyButton.setText("宝贝已下架");
			addToCartButton.setVisibility(View.INVISIBLE);
		}

		ImageView wangwangView = (ImageView) findViewById(R.id.menu_wangwang);
		if (item.isWwOnline()) {
			wangwangView.setImageResource(R.drawable.menu_wangwang);
		} else {
			wangwangView.setImageResource(R.drawable.menu_wangwang_not_online);
		}
		wangwangView.setOnClickListener(new CommodityInforWangwangListener(this));
		((ImageView) findViewById(R.id.menu_store))
				.setOnClickListener(new CommodityInforShopListener(this));
		((ImageView) findViewById(R.id.menu_pay))
				.setOnClickListener(new CommodityInforCartListener(this));

		// The detail layout has its own title bar, so its title and back button are set here. The
		// back button uses FinishClickListener rather than setupTitleBar.
		View titleLayout = findViewById(R.id.title_layout);
		((TextView) titleLayout.findViewById(getResources().getIdentifier(
				"title_text", "id", getPackageName()))).setText("宝贝详情");
		ImageButton backButton = (ImageButton) titleLayout
				.findViewById(getResources().getIdentifier(
						"title_event_left", "id", getPackageName()));
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.icon_back);
		backButton.setOnClickListener(new FinishClickListener(this));

		// Tag 1 marks an item already in the favorites, 2 one that is not
		ImageButton favoriteButton = (ImageButton) titleLayout
				.findViewById(getResources().getIdentifier(
						"title_event_right", "id", getPackageName()));
		favoriteButton.setVisibility(View.VISIBLE);
		// Starts as 2 and switches to 1 below when the local favorites table holds a row with this
		// item's id.
		favoriteButton.setTag(Integer.valueOf(2));
		String selection = "favorite_id=" + item.getNumIid();
		Cursor favoriteCursor = getContentResolver().query(
				TbWirelessDataProvider.FAVORITE_URI,
				new String[] { "favorite_id" }, selection, null, null);
		int favoriteIcon;
		int favoriteCount;
		if (favoriteCursor != null) {
			if (favoriteCursor.getCount() > 0) {
				favoriteIcon = R.drawable.favorite_select;
				favoriteButton.setTag(Integer.valueOf(1));
				favoriteCount = 1;
			} else {
				favoriteCount = 0;
				favoriteIcon = R.drawable.favorite;
			}
			favoriteCursor.close();
		} else {
			favoriteCount = 0;
			favoriteIcon = R.drawable.favorite;
		}
		// A non-zero server favorite count is kept. When it is 0, the local state decides, e.g. a
		// local row turns a server 0 into a shown 1.
		if (item.getFavoriteCount() == 0) {
			item.setFavoriteCount(favoriteCount);
			favoriteCountView.setText(String.valueOf(favoriteCount));
		}
		favoriteButton.setImageResource(favoriteIcon);
		favoriteButton.setOnClickListener(new CommodityInforFavoriteListener(this));

		cartNumberView = (TextView) findViewById(R.id.cart_number);
		// The counter is made visible only for a positive cart count; otherwise it keeps its state
		// from the layout.
		int cartCount = item.getCartItemCount();
		if (cartCount > 0) {
			cartNumberView.setVisibility(View.VISIBLE);
			cartNumberView.setText(String.valueOf(cartCount));
		}

		// Record the item in the browsing history
		ContentValues values = new ContentValues();
		values.put("commodity_id", Long.valueOf(product.getNumIid()));
		values.put("commodity_pic", product.getPicUrl());
		values.put("commodity_price", priceText);
		values.put("commodity_pro_service", product.getPromotedService());
		values.put("commodity_score", Double.valueOf(product.getScore()));
		values.put("commodity_title", product.getTitle());
		values.put("commodity_volume", Integer.valueOf(product.getVolume()));
		values.put("is_tmall", Integer.valueOf(product.isBusinessUser() ? 1 : 0));
		values.put("update_time", Long.valueOf(System.currentTimeMillis()));
		String historySelection = "commodity_id=" + product.getNumIid();
		Uri historyUri = TbWirelessDataProvider.HISTORY_URI;
		// Update first and insert only when no row matched, so each item id has at most one
		// history row and revisiting it refreshes update_time.
		if (getContentResolver().update(historyUri, values, historySelection,
				null) <= 0) {
			getContentResolver().insert(historyUri, values);
		}
		// Past 100 entries, drop the oldest one
		Cursor historyCursor = getContentResolver().query(historyUri,
				new String[] { "commodity_id" }, null, null, "update_time ASC");
		if (historyCursor != null) {
			if (historyCursor.getCount() > 100) {
				historyCursor.moveToFirst();
				getContentResolver().delete(historyUri,
						"commodity_id=" + historyCursor.getLong(0), null);
			}
			historyCursor.close();
		}
	}

	/**
	 * Type 1 lists fees per delivery method, type 2 shows the seller-pays text and any other type
	 * shows the description. A cost entry shaped "a:X;b:2000" is split on ";" and then ":", giving
	 * " X:20.00元 ". Empty entries and entries containing 平邮 are skipped.
	 */
	private void showDeliveryCost(ProductItem item) {
		TextView costText = (TextView) findViewById(getResources()
				.getIdentifier("deliver_cost", "id", getPackageName()));

		DeliveryInfo deliverInfo = item.getDeliveryInfo();

		String destination = deliverInfo.getDestination();
		if (deliverInfo.getType() == 1) {
			StringBuilder sb = new StringBuilder();
			sb.append("运费(至 ").append(destination).append("): ");

			List<String> listCost = deliverInfo.getCostList();
			for (int i = 0; i < listCost.size(); i++) {
				if (TextUtils.isEmpty(listCost.get(i)))
					continue;
				if (!listCost.get(i).contains("平邮")) {
					String[] methodAndFee = listCost.get(i).split(";");
					String[] kv = methodAndFee[0].split(":");
					String key = kv[1];
					String costValue = methodAndFee[1].split(":")[1];
					Double doubleCost = Double
							.valueOf(Double.parseDouble(costValue));
					String result = String.format("%.2f",
							Double.valueOf(doubleCost / 100));
					sb.append(" ").append(key).append(":").append(result)
							.append("元 ");
				}
			}
			costText.setText(sb.toString());
		} else if (deliverInfo.getType() == 2) {
			costText.setText("运费：卖家承担运费");
		} else {
			costText.setText("运费：" + deliverInfo.getDescription());
		}
	}

	/**
	 * When the item has a trade URL, it is a template whose S_ID and ITEM_NUM_ID placeholders are
	 * replaced with the session id and the item id. SKU_ID is replaced only for a non-empty skuId.
	 * Without a trade URL, a fixed URL is built from the same values. Both paths append the
	 * URL-encoded ttid, and the result opens in WebViewActivity.
	 */
	void openOrderPage(String skuId) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", "确认订单");
		String url = item.getTradeUrl();
		if (TextUtils.isEmpty(url)) {
			url = "http://b.m.taobao.com/buy.htm"
					+ "?sid="
					+ UserSession.sid
					+ "&_input_charset=utf-8&item_num_id="
					+ String.valueOf(item.getNumIid())
					+ "&auction_type="
					+ "b"
					+ "&sku_id="
					+ skuId
					+ "&ttid="
					+ URLEncoder.encode(AppConfig
							.getInstance().ttid);
		} else {
			url = url.replace(
					"S_ID", UserSession.sid)
					.replace(
							"ITEM_NUM_ID",
							String.valueOf(item.getNumIid()));
			if (url.contains("SKU_ID") && !TextUtils.isEmpty(skuId)) {
				url = url.replace("SKU_ID", skuId);
			}
			url += "&ttid="
					+ URLEncoder.encode(AppConfig
							.getInstance().ttid);
		}

		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * Prepares the seller nick by taking its GBK bytes, passing them through NickCodec.encode,
	 * rebuilding a GBK string and URL-encoding that as UTF-8. It then opens the chat page with
	 * addMobileParams false. If an encoding is unsupported, the exception is logged and no page
	 * opens.
	 */
	final void openWangwangChat() {
		String wwUrlBase = getResources().getString(
				R.string.ww_url_keyword);
		String returnUrl = getResources().getString(
				R.string.item_detail_url);

		try {
			String nick = URLEncoder.encode(new String(NickCodec
					.encode(item.getNick().getBytes("GBK")), "GBK"), "UTF-8");
			String url = wwUrlBase
					+ "?to_user="
					+ nick
					+ "&sid="
					+ UserSession.sid
					+ "&returnUrl="
					+ returnUrl
					+ "&item_num_id="
					+ item.getNumIid()
					+ "&ttid="
					+ URLEncoder.encode(AppConfig
							.getInstance().ttid);

			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "阿里旺旺");
			intent.putExtra("url", url);
			intent.putExtra("addMobileParams", false);
			startActivity(intent);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds one unit of the item, and adds skuId only when it is non-empty. The callback's cache is
	 * disabled before execute, so this request is not answered from a cache.
	 */
	final void addToCart(String skuId) {
		BizRequest request = new BizRequest();
		request.setAction("addMemberCart");
		request.setModule("cartService");
		request.putLongParam("itemId", item.getNumIid());
		request.putString("token", UserSession.sid);
		request.putString("userId", UserSession.userId);
		request.putString("quantity", "1");

		if (TextUtils.isEmpty(skuId) == false) {
			request.putString("skuId", skuId);
		}
		CartRequestCallback callback = new CartRequestCallback(this);
		callback.disableCache();
		callback.execute(request);
	}

	final void showToast(String message) {
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	/**
	 * Sends the server favorite request first, then inserts the local row. It returns false when
	 * there is no item or when the local table already holds 1000 rows; in that case dialog 1 is
	 * shown and nothing is inserted. If the query gives no cursor, nothing is inserted locally and
	 * the method still returns true.
	 */
	boolean addFavorite() {
		boolean added;
		if (item == null) {
			added = false;
		} else {
			String itemId = String.valueOf(item.getNumIid());
			BizRequest favoriteRequest = new BizRequest();
			favoriteRequest.setAction("plusFavorite");
			favoriteRequest.setModule("favoriteService");
			favoriteRequest.putString("itemids", itemId);
			new CommodityInfoCallback(this).executeWithCode(favoriteRequest, 3);

			ContentValues values = new ContentValues();
			values.put("favorite_image_url", item.getPicUrl());
			values.put("favorite_id", itemId);
			values.put("favorite_item_price", priceText);
			values.put("create_time", Long.valueOf(System.currentTimeMillis()));
			Uri favoriteUri = TbWirelessDataProvider.FAVORITE_URI;
			Cursor cursor = getContentResolver().query(favoriteUri,
					new String[] { "favorite_id" }, null, null, null);
			if (cursor != null) {
				// The local favorites hold at most 1000 items
				if (cursor.getCount() >= 1000) {
					showDialog(1);
					cursor.close();
					return false;
				}
				getContentResolver().insert(favoriteUri, values);
				showToast("喜欢了，眼光不错");
				cursor.close();
			}
			added = true;
		}
		return added;
	}

	/**
	 * The server call takes the item id from the kept request's num_iid parameter, while the local
	 * row is deleted by the id of item.
	 */
	void removeFavorite() {
		if (item != null) {
			String itemId = String.valueOf(item.getNumIid());
			BizRequest favoriteRequest = new BizRequest();
			favoriteRequest.setAction("minusFavorite");
			favoriteRequest.setModule("favoriteService");
			favoriteRequest.putString("itemids",
					request.getParam("num_iid").toString());
			new CommodityInfoCallback(this).executeWithCode(favoriteRequest, 4);

			ContentValues values = new ContentValues();
			values.put("favorite_id", itemId);
			values.put("favorite_item_price", priceText);
			Uri favoriteUri = TbWirelessDataProvider.FAVORITE_URI;
			getContentResolver().delete(favoriteUri, "favorite_id=" + itemId,
					null);
			showToast("已取消喜欢");
		}
	}

	/**
	 * Shows the image full-screen over the current content, only while the preference stored under
	 * key is still true or absent. The flag is committed as false right away, so the overlay
	 * appears at most once per key.
	 */
	public final void showGuideOverlay(String key, int imagePathResource) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean isFirstLaunch = settings.getBoolean(key, true);
		if (isFirstLaunch) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			overlayView = new ImageView(this);
			overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
			overlayView.setImageResource(imagePathResource);
			addContentView(overlayView, layoutParams);
			overlayView
					.setOnTouchListener(new CommodityInforTouchListener(this));

			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(key, false);
			editor.commit();
		}
	}

	/**
	 * Takes the guide overlay off the screen for good.
	 */
	final void closeGuideOverlay() {
		((ViewGroup) overlayView.getParent()).removeView(overlayView);
		// Callers must call this only while an overlay is shown, since the parent lookup above
		// reads this field, which is cleared here.
		overlayView = null;
	}

	/**
	 * Loads the item again with the kept request.
	 */
	static void refreshData(CommodityInforActivity activity) {
		// Does nothing when onCreate found no request in the intent, because request is then never
		// set.
		if (activity.request != null) {
			activity.loadPage(activity.requestType, activity.request);
		}
	}

	/**
	 * Acts only on RESULT_OK, and calls super in every case. Codes 2 and 3 take an optional sku_id
	 * from the result and go to the order page or the cart. Codes 4 and 5 first open SkuSelectPage
	 * when the item has the SKU flag, with result code 2 or 3 so the chosen SKU comes back here.
	 * Otherwise they go straight on with no SKU.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				openWangwangChat();

				break;
			case 2:
				String skuId = null;
				if (data != null) {
					skuId = data.getStringExtra("sku_id");
				}
				openOrderPage(skuId);
				break;

			case 3:
				String skuId2 = null;

				if (data != null) {
					skuId2 = data.getStringExtra("sku_id");
				}
				addToCart(skuId2);
				break;

			case 4:
				if (item.isSkuFlag()) {
					Intent intent = new Intent();
					intent.putExtra("commodity_bean", item);
					intent.putExtra("title", "购买宝贝");
					intent.setClass(this, SkuSelectPage.class);
					startActivityForResult(intent, 2);
				} else {
					openOrderPage(null);
				}
				break;
			case 5:
				if (item.isSkuFlag()) {
					Intent intent2 = new Intent();
					intent2.putExtra("commodity_bean", item);
					intent2.setClass(this, SkuSelectPage.class);
					intent2.putExtra("title", "加入购物车");
					startActivityForResult(intent2, 3);
				} else {
					addToCart(null);
				}
				break;
			case 6:
				openShoppingCart();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * requestWindowFeature must run before any setContentView, which loadPage calls. requestSender
	 * must exist before loadPage sends through it. The image size sent is 120 dp in pixels.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		requestSender = new CommodityInfoCallback(this);
		int coverLength = ResourceUtils.dpToPx(this, 120.0F);

		Intent intent = getIntent();
		BizRequest request = (BizRequest) intent
				.getParcelableExtra("request");
		if (request != null) {

			request.setModule("itemService");
			request.setAction("getItem");
			request.putLongParam("image_size",
					coverLength);
			loadPage(requestType, request);

			this.request = request;
			YTS.enterWithPageName(this.getClass().getName(), "detail", "item_id="+request.getParam("num_iid"));
		} else {
			// Without a request, only the error layout is shown, looked up by name, and request
			// stays null.
			setContentView(getResources().getIdentifier(ERROR_PAGE_LAYOUT,
					"layout", getPackageName()));
		}
	}

	/**
	 * Dialog 1 is the full-favorites prompt that addFavorite requests, and dialog 2 is the
	 * full-cart prompt. Any other id goes to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setMessage("做人不能太花心，你的喜欢满了哦，去删几个吧")
					.setPositiveButton("好滴",
							new CommodityInforFavoriteDialogListener(this))
					.setNegativeButton("以后再说",
							new CommodityInforDismissListener(this))
					.setCancelable(true).create();
			break;
		case 2:
			dialog = new AlertDialog.Builder(this)
					.setMessage("不能添加了，购物车已满，去我的购物车整理一下吧")
					.setPositiveButton("好滴",
							new CommodityInforCartDialogListener(this))
					.setNegativeButton("以后再说",
							new CommodityInforCancelListener(this))
					.setCancelable(true).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * Pauses the GIF progress view and drops the view, item and sender references before the
	 * superclass teardown.
	 */
	@Override
	protected void onDestroy() {

		if (progressBar != null) {
			progressBar.pause();
			progressBar = null;
		}
		loadingView = null;
		item = null;
		requestSender = null;
		cartNumberView = null;

		super.onDestroy();
	}

	/**
	 * Empties both galleries unless skipResume is set. onResume refills them by reattaching their
	 * adapters. System.gc only asks for a collection.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (!skipResume) {
			if (pictureGallery != null) {
				pictureGallery.clear();
			}
			if (recommendGallery != null) {
				recommendGallery.clear();
			}
		}

		System.gc();
	}

	/**
	 * Reattaches the kept adapters so galleries emptied in onPause fill again, then asks the
	 * server for the cart quantity on every resume.
	 */
	@Override
	protected void onResume() {

		if (skipResume) {
			skipResume = false;
		} else {
			if (pictureGallery != null && pictureAdapter != null) {
				pictureGallery.setAdapter(pictureAdapter);
			}
			if (recommendGallery != null && recommendAdapter != null) {
				recommendGallery.setAdapter(recommendAdapter);
			}
		}
		super.onResume();

		BizRequest request = new BizRequest();
		request.setAction("queryCartQuantity");
		request.setModule("cartService");
		request.putString("token", UserSession.sid);
		request.putString("userId", UserSession.userId);
		CartCountCallback cartCountCallback = new CartCountCallback(this);
		cartCountCallback.execute(request);
	}

	/**
	 * Resolved by name through getIdentifier in onCreate rather than through R.layout.
	 */
	private static final String ERROR_PAGE_LAYOUT = "error_page";
}
