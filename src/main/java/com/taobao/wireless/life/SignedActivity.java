/*
 * Check-in page. onCreate asks for the check-in description with the client name, and
 * showCheckinInfo renders the rule and tips text and wires up the sign-in button. submitCheckin
 * sends the checkin action with client and session fields. onActivityResult calls it when request
 * code 0x2aa5 comes back with RESULT_OK. All messages go through a single reused Toast.
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.life.utils.ResourceUtils;

import org.json.JSONObject;

public class SignedActivity extends BaseActivity {
	Toast toast;

	// Fills the page from the check-in info response
	static void showCheckinInfo(SignedActivity activity, BizResponse response) {
		activity.setContentView(ResourceUtils.getLayoutId(activity, "sing_in_layout"));
		// optJSONObject gives null when "checkin" is missing or is not an object. In that case the
		// layout is shown without a sign-in listener, and only the toast appears.
		JSONObject checkin = response.getData().optJSONObject("checkin");
		if (checkin == null) {
			Toast.makeText(activity, "应用没有注册签到服务", Toast.LENGTH_SHORT).show();
		} else {
			// optString does not throw on a missing field; the text view is simply set from what
			// it returns.
			String desc = checkin.optString("checkin_desc");
			String tips = checkin.optString("checkin_tips");
			((TextView) activity.findViewById(ResourceUtils.getId(activity, "sign_rule"))).setText(desc);
			((TextView) activity.findViewById(ResourceUtils.getId(activity, "sign_tips"))).setText(tips);
			activity.findViewById(ResourceUtils.getId(activity, "sign_in"))
					.setOnClickListener(new CheckinClickListener(activity));
		}
	}

	// Reuses one toast for all messages
	static void showToast(SignedActivity activity, String text) {
		// Reusing one Toast replaces the visible text instead of queuing a new toast for every
		// message.
		if (activity.toast == null) {
			activity.toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
		} else {
			activity.toast.setText(text);
		}
		activity.toast.show();
	}
	
	final void requestCheckinInfo() {
        BizRequest request = new BizRequest();
        request.setAction("getCheckin");
        request.setModule("userInfoService");
        request.putString("client_name", AppConfig.getInstance().clientName);

        SignedLoadCallback callback = new SignedLoadCallback(SignedActivity.this);
        callback.disableCache();
        callback.execute(request);
	}

	final void submitCheckin() {
		BizRequest request = new BizRequest();
		request.setAction("checkin");
		request.setModule("userInfoService");
		request.putString("client_source", AppConfig.getInstance().clientSource);
		request.putString("client_name", AppConfig.getInstance().clientName);
		request.putString("sid", UserSession.sid);
		request.putString("user_name ", UserSession.userName);
		request.putString("userId ", UserSession.userId);

		CheckinResultCallback callback = new CheckinResultCallback(this);
		callback.execute(request);
	}

	@Override
	protected final String getPageName() {
		return "checkin";
	}

	@Override
	protected final void initTitle(TitleBar titlebar) {
		titlebar.setTitle("签到");	
		titlebar.setLeftButton(ResourceUtils.getDrawableId(this, "icon_back"), new SignedCloseClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return for this request code submits the check-in; any other result is
		// ignored.
		if (resultCode == RESULT_OK && requestCode == 0x2aa5) {
			submitCheckin();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The request goes out before the title bar is set up. The layout itself is set later, in
		// showCheckinInfo.
		requestCheckinInfo();
		setupTitleBar();
	}
}
