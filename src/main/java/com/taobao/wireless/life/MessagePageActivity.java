/*
 * Shows one message passed as the parcelable "_message_item": its title, date and content. A link
 * view appears only when the message has a link type, and its MessageLinkClickListener leads to
 * one of the three static openers. Each opener parses the message's JSON link into a map and
 * starts nothing if that map is null. One opener starts a web view, one starts a single commodity
 * and one starts a commodity list.
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.android.message.MessageBean;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.life.market.CommodityInforActivity;
import com.taobao.wireless.life.market.CommodityListActivity;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.wht.chuangyijie.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class MessagePageActivity extends BaseActivity {

	// Opens the first link of the message in a web view, adding the session id when logged in
	static void openWebLink(MessagePageActivity activity, MessageBean bean) {
		Map map = MessageBean.jsonToMap(bean.getLink());
		if (map != null) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("addMobileParams", false);
			Iterator iterator = map.entrySet().iterator();
			// Only the first entry's value is used as the URL. An empty map still starts the web
			// view, but without a "url" extra.
			if (iterator.hasNext()) {
				String url = (String) ((Map.Entry) iterator.next()).getValue();
				String protocol = null;
				try {
					protocol = new URL(url).getProtocol();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				if (TextUtils.isEmpty(protocol)) {
					url = "http://" + url;
				}
				// The session id and the URL-encoded ttid are appended only when the user is
				// logged in. The separator depends on an existing "?": a URL ending in /p becomes
				// /p?sid=...&ttid=...
				if (!TextUtils.isEmpty(UserSession.sid)) {
					if (!url.contains("?")) {
						url = url + "?sid=" + UserSession.sid + "&ttid="
								+ URLEncoder.encode(AppConfig.getInstance().ttid);
					} else {
						url = url + "&sid=" + UserSession.sid + "&ttid="
								+ URLEncoder.encode(AppConfig.getInstance().ttid);
					}
				}
				intent.putExtra("url", url);
			}
			activity.startActivity(intent);
		}
	}

	static void openCommodity(MessagePageActivity activity, MessageBean bean) {
		Map map = MessageBean.jsonToMap(bean.getLink());
		if (map != null) {
			Intent intent = new Intent();
			BizRequest request = new BizRequest();
			// Every key of the link map becomes a request parameter, and the fixed list parameters
			// are added after them.
			request.putAll(map);
			intent.putExtra("request", request);
			intent.setClass(activity, CommodityInforActivity.class);
			activity.startActivity(intent);
		}
	}

	static void openCommodityList(MessagePageActivity activity, MessageBean bean) {
		Map map = MessageBean.jsonToMap(bean.getLink());
		if (map != null) {
			Intent intent = new Intent();
			BizRequest request = new BizRequest();
			request.putAll(map);
			request.putLongParam("page_no", 1L);
			request.putLongParam("page_size", 30L);
			request.putString("order_by", "volume:desc");
			// Image size follows the screen width
			int imageSize = 250;
			// For example, a screen width of 320 gives 150, 480 gives 250 and 720 gives 310;
			// widths of exactly 360 or 700 keep 250. The value is then converted from dp to
			// pixels.
			if (AppConfig.getInstance().screenWidth < 360) {
				imageSize = 150;
			} else if (AppConfig.getInstance().screenWidth > 700) {
				imageSize = 310;
			}
			request.putLongParam("image_size", ResourceUtils.dpToPx(activity, imageSize));
			request.putString("fields", "num_iid, title, pic_url, price, volume, score, promoted_service, nick, sku");
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("request", request);
			intent.setClass(activity, CommodityListActivity.class);
			activity.startActivity(intent);
		}
	}

	@Override
	protected final String getPageName() {
		return "messagedetail";
	}

	@Override
	protected final void initTitle(TitleBar titleBar) {
		titleBar.setTitle("\u6d88\u606f\u8be6\u60c5");
		titleBar.setLeftButton(R.drawable.icon_back,new MessageDetailBackClickListener(this));
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.message_info_layout);
		setupTitleBar();
		// The message extra is read without a null check, so callers must always supply it.
		MessageBean mi=(MessageBean)getIntent().getParcelableExtra(
				"_message_item");
		TextView text=(TextView)findViewById(R.id.message_title);
		text.setText(mi.getTitle());
		TextView updateTime=(TextView)findViewById(R.id.update_time);
		Date date=new Date(mi.getTime());
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		updateTime.setText(format.format(date));
		TextView msg=(TextView)findViewById(R.id.msg_content);
		msg.setText(mi.getContent());
		// A null or empty link type hides the link view, so no opener can be reached.
		if(TextUtils.isEmpty(mi.getLinkType())){
			findViewById(R.id.msg_link).setVisibility(View.GONE);
		}else{
			findViewById(R.id.msg_link).setOnClickListener(new MessageLinkClickListener(this,mi));
		}
	}

}
