/*
 * Shows a product's property string from the "commodity_bean" extra, one property per line. If the
 * product has no properties, it shows a no-result screen instead.
 */
package com.taobao.wireless.life.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.wireless.life.BaseActivity;
import com.taobao.wireless.life.TitleBar;
import com.taobao.wireless.life.market.model.ProductItem;
import com.taobao.wireless.life.utils.ResourceUtils;

public class CommodityAttrActivity extends BaseActivity {

    @Override
    protected final String getPageName() {
        return "";
    }


    @Override
    protected final void initTitle(TitleBar titleBar) {
        titleBar.setTitle("宝贝属性");
        titleBar.setLeftButton(ResourceUtils.getDrawableId(this, "icon_back"), new CommodityAttrBackListener(this));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "sample_text_view"));

		final ProductItem commodityBean = (ProductItem) getIntent()
				.getSerializableExtra("commodity_bean");
		final String propsName = commodityBean.getPropsName();
		// A null or empty propsName swaps in the no_result layout with a no-attributes message and
		// image.
		if (TextUtils.isEmpty(propsName)) {
			setContentView(ResourceUtils.getLayoutId(this, "no_result"));
			((TextView) findViewById(ResourceUtils.getId(this, "error_desc")))
					.setText("亲，抱歉这个宝贝没有宝贝属性哦");

			final ImageView errorImage = (ImageView) findViewById(ResourceUtils
					.getId(this, "error_image"));
			errorImage.setImageResource(ResourceUtils.getDrawableId(this, "no_message"));
		} else {

			final TextView textView = (TextView) findViewById(getResources()
					.getIdentifier("text_view", "id", this.getPackageName()));

			// Semicolons separate properties, so they become line breaks first. Only then are the
			// escaped tokens restored: #cln# becomes a colon and #scln# a literal semicolon, so an
			// escaped semicolon is never split. For example, "a#cln#1;b#cln#x#scln#y" shows "a:1"
			// and then "b:x;y" on the next line.
			textView.setText(propsName.replace(";", "\n").replace("#cln#", ":")
					.replace("#scln#", ";"));
			textView.append("\n");
			textView.append("\n");
		}
		setupTitleBar();
	}

}
