/*
 * SKU selection page. It reads a ProductItem from the "commodity_bean" extra, shows its price or
 * price range, and hands the product to ExpandView for choosing properties. SkuPriceUpdater
 * listens to those choices and has access to the price label, which updatePriceText can rewrite.
 * The confirm button goes to SkuConfirmClickListener, and dialog id 1 asks the user to pick
 * properties first.
 */
package com.taobao.wireless.life;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.taobao.wireless.life.market.model.ProductItem;
import com.taobao.wireless.life.view.ExpandView;
import com.taobao.wireless.wht.chuangyijie.R;

public class SkuSelectPage extends BaseActivity {    

	/**
	 * The "价格: " label stays plain. Only the appended price is red and bold, with both spans
	 * covering the whole price string.
	 */
	private void setPriceText(TextView priceView, String price) {
		SpannableString sp = new SpannableString( price );

		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_text_color_red)), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		sp.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		priceView.setText("价格: ");
		priceView.append(sp);
	}

	// Lets the SKU listeners update the price text
	static void updatePriceText(SkuSelectPage page, TextView priceView, String price) {
		page.setPriceText(priceView, price);
	}

	@Override
	protected final String getPageName() {
		return "";
	}

	@Override
	protected final void initTitle(TitleBar titlebar) {
		titlebar.setTitle(getIntent().getStringExtra("title"));	
		titlebar.setLeftButton(R.drawable.icon_back, new SkuCloseClickListener(SkuSelectPage.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sku_select_page);
		setupTitleBar();

		// The extra is required: a missing product makes getMinPrice throw.
		ProductItem product = (ProductItem) getIntent().getSerializableExtra("commodity_bean");
		TextView item_price = (TextView) findViewById(R.id.item_price);
		double minPrice =   product.getMinPrice();
		double maxPrice = product.getMaxPrice();
		// Both bounds are divided by 100 and formatted to two decimals. Example: min 1999 and max
		// 2999 give "￥19.99 - ￥29.99". Equal bounds, or a min above the max, show only the min.
		String pricet =  minPrice<maxPrice ?  "\uffe5" + String.format("%.2f", minPrice/100) + " - \uffe5" + String.format("%.2f", maxPrice/100) 
				:  "\uffe5" + String.format("%.2f", minPrice/100);
		setPriceText(item_price, pricet);
		
		ExpandView propsView = (ExpandView) findViewById(R.id.props_view);
		propsView.setProduct(product);
		propsView.setListener(new SkuPriceUpdater(SkuSelectPage.this,product,propsView,item_price));
		
		findViewById(R.id.selectg_ok).setOnClickListener(
				new SkuConfirmClickListener(SkuSelectPage.this,propsView,product));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dlg = null;
		// Any id other than 1 returns null, so no dialog is created.
		switch (id) {
		case 1: {
			dlg = new AlertDialog.Builder(this)
			.setMessage("请先选择宝贝属性")
			.setPositiveButton("确定", new SkuDismissDialogListener(SkuSelectPage.this))
			.setCancelable(true).create();
		}
		break;
		}
		return dlg;
	} 

}
