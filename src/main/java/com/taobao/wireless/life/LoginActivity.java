/*
 * Runs the login screen. The user name is prefilled from the session's last login name, and the
 * login button listener leads to login, which hands a request to LoginTask. On failure,
 * handleLoginFailure picks a toast by result code and records the response in lastResponse. For
 * result codes 3 and 4 it also posts message 1 to the handler, and the check code view shown by
 * showCheckCode is involved. The helpers are static and take the activity as a parameter so that
 * the separate listener, handler and task classes can call them.
 */
package com.taobao.wireless.life;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.statistic.TBS;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.android.cache.CacheFacade;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpFetcher;
import com.taobao.wireless.android.image.ImageLoader;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.wht.chuangyijie.R;

public class LoginActivity extends Activity {
	/**
	 * Static, so its value is shared by every instance of this activity; onCreate resets it to
	 * zero.
	 */
	private static int pendingAttempts = 0;
	/**
	 * Holds the latest server response. It is written by handleLoginFailure and by showCheckCode
	 * after a refresh.
	 */
	BizResponse lastResponse;
	EditText userNameEdit;
	UserSession accountManager;
	ProgressDialog progressDialog;

	/**
	 * Created when the field is initialised, so handleLoginFailure can post to it as soon as the
	 * activity exists.
	 */
	Handler handler = new LoginHandler(this);

	// Shows the check code area when the response carries a check code URL,
	// asking the session for a fresh one when the URL is missing.
	static void showCheckCode(LoginActivity activity, BizResponse response) {
		String checkCodeId = null;
		String checkCodeUrl = "";
		if (response != null) {
			checkCodeId = (String) response.getData("checkCodeId");
			checkCodeUrl = (String) response.getData("checkCodeUrl");
		}
		// A refresh is requested only for a null URL. If response is null, the URL stays "" and no
		// refresh happens, and an empty URL in the response also skips both the refresh and the
		// display below.
		if (checkCodeUrl == null) {
			BizResponse refreshed = activity.accountManager.refreshCheckCode(checkCodeId);
			checkCodeUrl = (String) refreshed.getData("checkCodeUrl");
			activity.lastResponse = refreshed;
		}
		// The views are found by name through getIdentifier at run time, not through generated R
		// constants.
		if (!TextUtils.isEmpty(checkCodeUrl)) {
			activity.findViewById(activity.getResources().getIdentifier(
					"pwd_divider", "id", activity.getPackageName()))
					.setVisibility(View.VISIBLE);
			activity.findViewById(activity.getResources().getIdentifier(
					"check_code_layout", "id", activity.getPackageName()))
					.setVisibility(View.VISIBLE);
			CacheFacade cacheContext = CacheFacade.instance;
			HttpFetcher netContext = HttpFetcher.instance;
			ImageLoader imageLoader = new ImageLoader();
			ImageView checkCodeView = (ImageView) activity.findViewById(activity
					.getResources().getIdentifier("check_code_view", "id",
							activity.getPackageName()));
			// Loads the check code image into the view, passing the drawables named image_bg and
			// check_code_failed as the extra arguments.
			imageLoader.loadImage(checkCodeUrl, checkCodeView,
					activity.getResources().getIdentifier("image_bg",
							"drawable", activity.getPackageName()),
					activity.getResources().getIdentifier("check_code_failed",
							"drawable", activity.getPackageName()));
		}
	}

	/**
	 * Packs the four fields into one request and returns right after handing it to LoginTask; the
	 * result is handled from there.
	 */
	static void login(LoginActivity activity, String user, String password,
			String checkCode, String checkCodeId) {
		BizRequest request = new BizRequest();
		request.putString("user", user);
		request.putString("pwd", password);
		request.putString("checkCode", checkCode);
		request.putString("checkCodeId", checkCodeId);
		new LoginTask(activity).execute(new BizRequest[] { request });
	}

	final void showToast(String message) {
		Toast toast = Toast
				.makeText(LoginActivity.this, message, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Connectivity is checked first. When offline, only a fixed toast is shown: lastResponse is
	 * left unchanged and no check code message is posted, even for codes 3 and 4.
	 */
	static void handleLoginFailure(LoginActivity activity, BizResponse response) {
		if (!ResourceUtils.isNetworkAvailable(activity)) {
			activity.showToast("\u767b\u5f55\u5931\u8d25,\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e!");
		} else {
			activity.lastResponse = response;
			switch (response.getResultCode()) {
			case 2:
				activity.showToast("\u60a8\u8f93\u5165\u7684\u5bc6\u7801\u548c\u8d26\u6237\u540d\u4e0d\u5339\u914d");
				break;
			case 3:
				activity.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9a8c\u8bc1\u7801!");
				break;
			case 9:
				activity.showToast("\u7f51\u7edc\u9519\u8bef,\u8bf7\u91cd\u8bd5!");
				break;
			// Code 4 and every other unlisted code end up here. For example, code 5 shows
			// UserSession.errorMessage when it is set, and a fixed message when it is null.
			default:
				if (UserSession.errorMessage != null) {
					activity.showToast(UserSession.errorMessage);
					break;
				}
				activity.showToast("\u767b\u5f55\u5931\u8d25,\u8bf7\u68c0\u67e5\u60a8\u7684\u8f93\u5165!");
				break;
			}
			// Codes 3 and 4 ask for a check code to be shown
			if (response.getResultCode() == 3 || response.getResultCode() == 4) {
				activity.handler.sendMessage(activity.handler.obtainMessage(1,
						response));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before the content view is set, and
		// setFeatureInt can only follow it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		int layoutId = getResources().getIdentifier("login_layout", "layout",
				getPackageName());
		super.setContentView(layoutId);
		int base_layoutId = getResources().getIdentifier("base_title", "layout",
				getPackageName());
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, base_layoutId);

		TextView tv = (TextView) findViewById(getResources().getIdentifier(
				"title_text", "id", getPackageName()));
		tv.setText("\u767b  \u5f55");

		ImageButton ImageButton_leftevent = (ImageButton) findViewById(ResourceUtils
				.getId(this, "title_event_left"));
		ImageButton_leftevent
				.setImageResource(ResourceUtils.getDrawableId(
						this, "icon_back"));
		ImageButton_leftevent.setVisibility(View.VISIBLE);
		ImageButton_leftevent.setOnClickListener(new LoginBackClickListener(this));

		ImageButton ImageButton_rightevent = (ImageButton) findViewById(ResourceUtils
				.getId(this, "title_event_right"));
		ImageButton_rightevent.setImageResource(ResourceUtils.getDrawableId(
				this, "icon_register"));
		ImageButton_rightevent.setVisibility(View.VISIBLE);
		ImageButton_rightevent
				.setOnClickListener(new RegisterClickListener(this));

		accountManager = UserSession.getInstance(this);
		userNameEdit = (EditText) findViewById(getResources().getIdentifier(
				"user_name", "id", getPackageName()));
		String lastLoginName = accountManager
				.getLastLoginName();
		if (lastLoginName != null) {
			userNameEdit.setText(lastLoginName);
		}
		pendingAttempts = 0;
		Button loginButton = (Button) findViewById(getResources().getIdentifier(
				"tw_login", "id", getPackageName()));

		TextView copyright = (TextView) findViewById(ResourceUtils.getId(
				this, "copyright_content"));
		if ("shop".equals(getResources().getString(R.string.wht_type))) {
			copyright.setText("\u6b64\u767b\u5f55\u6846\u5df2\u7ecf\u8fc7\u6dd8\u5b9d\u5b98\u65b9\u6280\u672f\u5e73\u53f0\u68c0\u6d4b\uff0c\u8bf7\u653e\u5fc3\u4f7f\u7528\u6dd8\u5b9d\u8d26\u53f7\u767b\u5f55\u3002\u6b64APP\u7248\u6743\u5f52"
					+ getResources().getText(
							ResourceUtils.getStringId(this, "shop_name"))
					+ "\u6301\u6709\uff0c\u6b64APP\u7531\u6dd8\u5b9d\u4e07\u82b1\u7b52\u5e73\u53f0\u63d0\u4f9b\u6280\u672f\u652f\u6301\u3002");
		} else {
			copyright.setText("\u6b64\u767b\u5f55\u6846\u5df2\u7ecf\u8fc7\u6dd8\u5b9d\u5b98\u65b9\u6280\u672f\u5e73\u53f0\u68c0\u6d4b\uff0c\u8bf7\u653e\u5fc3\u4f7f\u7528\u6dd8\u5b9d\u8d26\u53f7\u767b\u5f55\u3002\u6b64APP\u7248\u6743\u5f52\u6dd8\u5b9d\u5b98\u65b9\u6301\u6709\uff0c\u7531\u6dd8\u5b9d\u4e07\u82b1\u7b52\u5e73\u53f0\u63d0\u4f9b\u6280\u672f\u652f\u6301\u3002");
		}

		loginButton.setOnClickListener(new LoginButtonClickListener(this));
		int len = userNameEdit.getText().length();
		// Puts the cursor after the prefilled name, so the user can keep typing at its end.
		userNameEdit.setSelection(len);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		TBS.Page.create(getClass().getName(), "signin");
	}

	@Override
	protected void onStop() {
		// Hides the soft keyboard for whichever view has focus; a missing service, focus or window
		// token skips this quietly.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			View currentFocusedView = getCurrentFocus();
			if (currentFocusedView != null) {
				IBinder binder = currentFocusedView.getWindowToken();
				if (binder != null) {
					imm.hideSoftInputFromWindow(binder, 0);
				}
			}
		}
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TBS.Page.enter(getClass().getName());
	}

	@Override
	protected void onDestroy() {
		// Only drops the reference; the dialog is not touched here.
		this.progressDialog = null;
		super.onDestroy();
	}

}
