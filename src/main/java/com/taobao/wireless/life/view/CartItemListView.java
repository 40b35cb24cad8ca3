/*
 * Renders a shopping cart from a server response as a vertical list of rows. bindResponse parses
 * shops and items into cartItems and shopItemMap, then adds a title row per shop followed by its
 * valid item rows, and finally one title row with the invalid items. Every child carries a
 * CartItemTag whose viewType is 1 for titles and 2 for item rows and whose key is a shop title,
 * label or cart id; the static helpers take the list as a parameter and find, remove and update
 * rows through that tag. setEditing, updateTotal and checkout read cartItems, so bindResponse must
 * run first, and updateTotal also needs setTotalView. One BizRequest for the quantity-update
 * action is built in the constructor with the session token and user id.
 */
package com.taobao.wireless.life.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.android.cache.CacheFacade;
import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.image.ImageLoader;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpFetcher;
import com.taobao.wireless.life.WebViewActivity;
import com.taobao.wireless.life.market.model.CartItem;
import com.taobao.wireless.wht.chuangyijie.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartItemListView extends LinearLayout {

    /**
     * Taken from the response; checkout replaces its S_ID and CART_IDS placeholders.
     */
    private String tradeUrl;

    /**
     * Both callbacks are created in the constructor with caching turned off.
     */
    QuantityUpdateCallback quantityCallback;

    private ImageLoader imageLoader;

    DeleteItemCallback deleteCallback;

    ProgressDialog progressDialog;

    private TextView totalView;

    EmptyListListener callback;

    boolean editing = false;

    private LayoutInflater inflater;

    /**
     * Insertion-ordered map from shop title to cart ids, so shops appear in response order; two
     * shops with the same title end up as one entry, the later list replacing the earlier.
     */
    private LinkedHashMap shopItemMap;

    BizRequest request;

    Toast toast;

    /**
     * Valid items in response order followed by invalid ones; replaced on each bindResponse whose
     * data holds cartShopList.
     */
    List cartItems;

    public CartItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        quantityCallback = new QuantityUpdateCallback(this);
        deleteCallback = new DeleteItemCallback(this);
        deleteCallback.disableCache();
        quantityCallback.disableCache();
        request = new BizRequest();
        request.putString("module", "cartService");
        request.putString("action", "updateMemberCartItemQuantity");
        request.putString("token", UserSession.sid);
        request.putString("userId", UserSession.userId);
    }

    /* 返回与给定view标签相同的子view下标, 找不到返回-1 */
    static int indexOfItemView(CartItemListView listView, View itemView) {
        // Tags are compared by identity, so only the row holding this exact CartItemTag object
        // matches.
        CartItemTag tag = (CartItemTag) itemView.getTag();
        for (int i = 0; i < listView.getChildCount(); i++) {
            if (listView.getChildAt(i).getTag() == tag) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Linear search returning the first item with this cart id, or null if none matches.
     */
    private CartItem findItemByCartId(String cartId) {
        CartItem target = null;
        for (int i = 0; i < cartItems.size(); i++) {
            target = (CartItem) cartItems.get(i);
            if (target.getCartId().equals(cartId)) {
                return target;
            }
        }
        return null;
    }

    /**
     * The delete control is not in this list, so it stays usable in editing mode.
     */
    private static void setItemClickable(View parent, boolean clickable) {
        parent.findViewById(R.id.item_select).setClickable(clickable);
        parent.findViewById(R.id.commodity_picture).setClickable(clickable);
        parent.findViewById(R.id.minus).setClickable(clickable);
        parent.findViewById(R.id.number_editor).setEnabled(clickable);
        parent.findViewById(R.id.plus).setClickable(clickable);
    }

    public static final long[] SCROLL_DURATIONS = { 5, 30 };

    /**
     * Appends one item row at the end of the list. Its tag key is the cart id that removeCartItem
     * and findItemByCartId match against.
     */
    private void addItemView(final CartItem item) {

        // Inflated without a parent and appended, so the row gets this LinearLayout's default
        // layout params.
        View itemView = inflater.inflate(R.layout.cart_list_item, null);
        this.addView(itemView);

        final String cartId = item.getCartId();

        CartItemTag tag = new CartItemTag(this);
        tag.viewType = 2;
        tag.key = cartId;
        itemView.setTag(tag);

        ImageView pictureView = (ImageView) itemView.findViewById(R.id.commodity_picture);

        // Created on the first row and shared by all rows; releaseImages and clearItems release
        // it.
        if (imageLoader == null) {
            CacheFacade cache = CacheFacade.instance;
            HttpFetcher fetcher = HttpFetcher.instance;
            imageLoader = new ImageLoader();
        }
        imageLoader.loadImage(item.getItemPictUrl(), pictureView);

        TextView titleView = (TextView) itemView.findViewById(R.id.commodity_title);
        // Title and SKU text are parsed as HTML before display.
        titleView.setText(Html.fromHtml(item.getItemTitleAlt()));

        TextView priceView = (TextView) itemView.findViewById(R.id.commodity_price);
        // Two decimals, e.g. 12.5 shows as ￥12.50.
        priceView.setText("￥" + String.format("%.2f", item.getPromotedPrice()));

        CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.item_select);

        // Invalid items get a hidden checkbox, no quantity controls and no check listener.
        if (item.isItemInvalid()) {
            checkBox.setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.count_layout).setVisibility(View.GONE);
        } else {
            checkBox.setOnCheckedChangeListener(new CheckedListener(this, item));
        }

        String skuInfo = item.getSkuInfo();
        TextView skuTextView = (TextView) itemView.findViewById(R.id.sku_information);
        skuTextView.setText(Html.fromHtml(skuInfo));

        pictureView.setOnClickListener(new PictureClickListener(this, item));

        Button minus = (Button) itemView.findViewById(R.id.minus);
        Button plus = (Button) itemView.findViewById(R.id.plus);

        int quantity = item.getQuantity();
        EditText numberView = (EditText) itemView.findViewById(R.id.number_editor);
        /* 当前选择的数量 */
        numberView.setText(String.valueOf(item.getQuantity()));

        QuantityTextWatcher watcher = new QuantityTextWatcher(this, numberView, item, minus,
                priceView);

        numberView.addTextChangedListener(watcher);
        numberView.setOnTouchListener(new QuantityTouchListener(this, numberView, item));

        minus.setOnClickListener(new MinusClickListener(this, numberView));
        plus.setOnClickListener(new PlusClickListener(this, numberView, item));

        // A starting quantity of 1 or less disables the minus button.
        if (quantity <= 1) {
            minus.setBackgroundResource(R.drawable.minus_quantity_disable);
            minus.setEnabled(false);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.findViewById(
                R.id.disable_layout).getLayoutParams();
        ViewTreeObserver observer = itemView.getViewTreeObserver();
        // A pre-draw listener receives the disable overlay's layout params together with the row.
        observer.addOnPreDrawListener(new DrawListener(this, params, itemView));

        View deleteView = itemView.findViewById(R.id.delete_action);
        deleteView.setOnClickListener(new DeleteClickListener(this, itemView));

    }

    /* 删除指定位置的子view, 如前一个是店铺标题则一并删除 */
    static void removeItemViewAt(CartItemListView listView, int index) {
        // When the previous child is a title (viewType 1), both are removed; removing index first
        // keeps index − 1 pointing at the title. Example: children [title, item] with index 1
        // removes the item, then the title at 0. Needs index ≥ 1.
        if (((CartItemTag) listView.getChildAt(index - 1).getTag()).viewType == 1) {
            listView.removeViewAt(index);
            listView.removeViewAt(index - 1);
        } else {
            listView.removeViewAt(index);
        }
    }

    /* 弹出输入购买数量的对话框 */
    static void showQuantityDialog(CartItemListView listView, EditText numberView, int maxQuantity) {
        EditText input = new EditText(listView.getContext());
        input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // At most 9 digits, numeric only, prefilled with the current quantity and the cursor at
        // the end.
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
        input.setText(numberView.getText());
        input.setSelection(numberView.getText().length());
        Dialog dialog = new AlertDialog.Builder(listView.getContext()).setTitle("输入购买数量")
                .setPositiveButton("确认", new QuantityConfirmListener(listView, input, numberView, maxQuantity))
                .setNegativeButton("取消", new DialogCancelListener(listView)).setView(input).create();
        // The keyboard is forced open so the number can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    /**
     * One Toast per list is reused, so rapid messages replace the text instead of queuing.
     */
    static void showToast(CartItemListView listView, String message) {
        if (listView.toast == null) {
            listView.toast = Toast.makeText(listView.getContext(), message, Toast.LENGTH_SHORT);
        } else {
            listView.toast.setText(message);
        }
        listView.toast.show();
    }

    /* 从数据列表中移除该view对应的商品 */
    static void removeCartItem(CartItemListView listView, View itemView) {
        // Removes only the first item whose cart id equals the row's tag key; the row view itself
        // is left alone.
        CartItemTag tag = (CartItemTag) itemView.getTag();
        for (int i = 0; i < listView.cartItems.size(); i++) {
            if (((CartItem) listView.cartItems.get(i)).getCartId().equals(tag.key)) {
                listView.cartItems.remove(i);
                break;
            }
        }
    }

    /**
     * Joins the cart ids of valid items with commas, URL-encodes them into the CART_IDS
     * placeholder, puts the session id in S_ID and appends the encoded ttid. Example: ids 11 and
     * 12 become "11,12", encoded as "11%2C12".
     */
    public final void checkout() {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("title", "确认订单");
        String ids = null;
        for (int i = 0; i < cartItems.size(); i++) {
            CartItem item = (CartItem) cartItems.get(i);
            if (!item.isItemInvalid()) {
                if (ids == null) {
                    ids = item.getCartId();
                } else {
                    ids += "," + item.getCartId();
                }

            }
        }
        // ids stays null when no item is valid; TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(ids)) {
            Toast.makeText(getContext(), "请添加有效宝贝", Toast.LENGTH_LONG).show();
        } else {
            String url = tradeUrl;
            // optString yields an empty string when the response had no tradeUrl, which leads
            // here.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(getContext(), "亲，网络繁忙，暂时不能结算", Toast.LENGTH_LONG).show();
            } else {
                intent.putExtra(
                        "url",
                        url.replace("S_ID", UserSession.sid).replace("CART_IDS",
                                URLEncoder.encode(ids))
                                + "&ttid=" + URLEncoder.encode(AppConfig.getInstance().ttid));
                getContext().startActivity(intent);
            }
        }
    }

    public final void setTotalView(TextView view) {
        totalView = view;
    }

    public final void setCallback(EmptyListListener cb) {
        callback = cb;
    }

    /**
     * Walks every child but changes only item rows; true shows the overlay and disables the row's
     * controls, false hides it and enables them.
     */
    public final void setEditing(boolean mode) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View itemView = getChildAt(i);
            // Every child must carry a CartItemTag, or the viewType read throws.
            CartItemTag tag = (CartItemTag) itemView.getTag();
            if (tag.viewType == 2) {
                View disableView = itemView.findViewById(R.id.disable_layout);
                if (mode) {
                    disableView.setVisibility(View.VISIBLE);
                    setItemClickable(itemView, false);
                } else {
                    disableView.setVisibility(View.INVISIBLE);
                    setItemClickable(itemView, true);
                }
            }
        }
    }

    /**
     * Returns false without adding rows when there are no shops or no items. When cartShopList is
     * absent, cartItems and shopItemMap keep their earlier contents and the checks below use them.
     */
    public final boolean bindResponse(BizResponse response) {
        JSONObject json = response.getData();
        JSONArray shopList = json.optJSONArray("cartShopList");
        if (shopList != null) {
            this.cartItems = new ArrayList();
            tradeUrl = json.optString("tradeUrl");

            this.shopItemMap = new LinkedHashMap();
            for (int i = 0; i < shopList.length(); i++) {
                JSONObject object = shopList.optJSONObject(i);
                JSONArray items = object.optJSONArray("cartList");
                String shopTitle = object.optString("shopTitle");
                List itemsIds = new ArrayList();
                /* 在每个店铺内部处理了item数据 */
                for (int j = 0; j < items.length(); j++) {
                    CartItem item = new CartItem(items.optJSONObject(j));
                    cartItems.add(item);
                    itemsIds.add(item.getCartId());
                }
                shopItemMap.put(shopTitle, itemsIds);
            }
            // Invalid items are not put into shopItemMap, so they appear only in the invalid
            // section.
            JSONArray invalidItems = json.optJSONArray("invalidCartList");
            if (invalidItems != null) {
                for (int j = 0; j < invalidItems.length(); j++) {
                    JSONObject object = invalidItems.optJSONObject(j);
                    CartItem item = new CartItem(object);
                    item.setItemInvalid(true);
                    cartItems.add(item);
                }
            }
        }

        if (shopItemMap == null || shopItemMap.size() == 0) {
            return false;
        } else if (cartItems == null || cartItems.size() == 0) {
            return false;
        } else {
            for (Iterator iter = shopItemMap.entrySet().iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                /* Key is shop title */
                /* Value is the list of cart ids */
                List itemIds = (List) entry.getValue();
                /* titleAdded 标识是否添加了头部标题 */
                boolean titleAdded = false;
                for (int j = 0; j < itemIds.size(); j++) {
                    CartItem item = findItemByCartId((String) itemIds.get(j));
                    // Items not found, or whose isItemInvalid is true, are skipped here; invalid
                    // ones are shown in the section below.
                    if (item != null) {
                        /* 过滤掉失效的商品 */
                        if (!item.isItemInvalid()) {
                            // The header is added with the first valid item, so a shop whose items
                            // are all invalid gets no title row.
                            if (!titleAdded) {
                                titleAdded = true;
                                String key = (String) entry.getKey();
                                TextView shopTitleView = (TextView) inflater.inflate(
                                        R.layout.cart_item_title_view, null);
                                /* Set Text */
                                shopTitleView.setText("卖家: " + Html.fromHtml(key).toString());
                                /* 内部标签数据设置 */
                                CartItemTag tag = new CartItemTag(this);
                                tag.viewType = 1;
                                tag.key = key;
                                shopTitleView.setTag(tag);
                                /* 添加到自身 */
                                addView(shopTitleView);
                            }
                            /* 添加childItem */
                            addItemView(item);
                        }
                    }
                }
            }

            // Inflated before the loop but added only when an invalid item exists; its text is set
            // after counting, e.g. three invalid items give a count of 3.
            TextView invalidTitleView = (TextView) inflater.inflate(R.layout.cart_item_title_view,
                    null);
            boolean titleAdded = false;
            int counter = 0;
            for (int i = 0; i < cartItems.size(); i++) {
                CartItem item = (CartItem) cartItems.get(i);
                if (item.isItemInvalid()) {
                    if (!titleAdded) {
                        titleAdded = true;
                        CartItemTag tag = new CartItemTag(this);
                        tag.viewType = 1;
                        /* key 标识显示的列表 */
                        tag.key = "失效宝贝";
                        invalidTitleView.setTag(tag);
                        addView(invalidTitleView);
                    }
                    counter++;
                    addItemView(item);
                }
            }
            invalidTitleView.setText("你有" + counter + "个宝贝已失效");
        }
        // Returns true even when every item was invalid and only the invalid section was built.
        return true;
    }

    public final void releaseImages() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Title rows have no picture, so findViewById returns null for them and they are
            // skipped.
            ImageView imageView = (ImageView) child.findViewById(R.id.commodity_picture);
            if (imageView != null) {
                imageView.setImageBitmap(null);
            }
        }

        if (imageLoader != null) {
            imageLoader.release();
        }
    }

    /**
     * Rows stay attached; only the image loader and the data lists are cleared.
     */
    public final void clearItems() {
        if (imageLoader != null) {
            imageLoader.release();
        }

        // shopItemMap is set together with cartItems in bindResponse, so it is non-null here.
        if (cartItems != null) {
            cartItems.clear();
            shopItemMap.clear();
        }
    }

    /**
     * Requires setTotalView and bindResponse first. Every valid item counts; unticking an item's
     * checkbox marks it invalid. For example, prices 10.00 and 5.50 with quantities 2 and 1 give ￥15.50 and 3
     * pieces.
     */
    public final void updateTotal() {

        int quantity = 0;
        double promotedPriceSum = 0;
        for (int i = 0; i < cartItems.size(); i++) {
            CartItem cartItem = (CartItem) cartItems.get(i);
            // Every item counts unless isItemInvalid is true; nothing else is checked.
            if (!cartItem.isItemInvalid()) {
                quantity += cartItem.getQuantity();
                promotedPriceSum += cartItem.getPromotedPrice();
            }
        }

        /* 总价 */
        String money = "￥" + String.format("%.2f", promotedPriceSum);
        // The whole price string, currency sign included, is drawn red and bold.
        SpannableString span = new SpannableString(money);
        /* 字体样式 */
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_text_color_red)),
                0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText replaces the earlier content before the appends, so repeated calls do not pile
        // up text.
        totalView.setText(span);
        totalView.append("  (不含运费)\n");
        totalView.append("共");
        SpannableString span2 = new SpannableString(String.valueOf(quantity));
        span2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_text_color_red)),
                0, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span2.setSpan(new StyleSpan(Typeface.BOLD), 0, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalView.append(span2);
        totalView.append("件商品");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
