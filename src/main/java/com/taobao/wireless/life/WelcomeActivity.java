/*
 * Shows the splash page and then routes the app start. A messages action opens the message list
 * directly when the main screen's started flag is set; otherwise a message delayed by one second
 * is sent to the handler. continueStartup opens the main screen when a network is available and
 * otherwise shows a dialog offering settings or exit. Back either skips the visible splash into
 * the main screen or asks whether to quit.
 */
package com.taobao.wireless.life;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.life.utils.TWCustomMenu;

public class WelcomeActivity extends TWCustomMenu {

	private static final int DAILOG_ID_NO_NETWORK = 1;
	private static final int DAILOG_ID_QUIT = 2;

	private static final int WELCOME_DELAY_TIME = 1000;

	/**
	 * Receives message 2 after WELCOME_DELAY_TIME milliseconds.
	 */
	private Handler handler = new WelcomeHandler(this);

	private View splashView = null;
	
	private View.OnClickListener clickListener = new WelcomeErrorClickListener(
			this);

	/**
	 * Any result, whatever its codes, replaces this screen with a new welcome activity, so the
	 * start checks run again.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// start a fresh welcome activity so that onCreate runs again
		Intent i = new Intent(this, WelcomeActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The layout is found by resource name at runtime rather than through a generated id.
		int layout = getResources().getIdentifier("welcome_page_layout",
				"layout", getPackageName());
		setContentView(layout);

		String action = getIntent().getAction();
		// A messages action skips the splash only if the main screen has started; otherwise it
		// follows the normal path, and openMainActivity passes the action on.
		if (action != null && action.equals(getPackageName() + ".messages")
				&& SlidableMainActivity.started) {
			Intent i = new Intent();
			i.setClass(WelcomeActivity.this, MessageListActivity.class);
			startActivity(i);
			finish();
		} else {
			handler.sendEmptyMessageDelayed(2, WELCOME_DELAY_TIME);
		}
	}

	/**
	 * Without a network the start waits on the network dialog (settings or exit).
	 */
	final void continueStartup() {
		if (ResourceUtils.isNetworkAvailable(this)) {
			openMainActivity();
		} else {
			showDialog(DAILOG_ID_NO_NETWORK);
		}
	}

	final void openMainActivity() {
		Intent i = new Intent();
		i.setClass(WelcomeActivity.this, SlidableMainActivity.class);
		// Passing the launch action on lets the main screen see a messages request.
		i.setAction(getIntent().getAction());
		startActivity(i);
		// Finishing removes the splash from the back stack, so back from the main screen does not
		// return here.
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DAILOG_ID_QUIT: {
			// The quit prompt is assembled as this text, then the app name, then "吗?".
			String message = "确认要退出";

			int appNameResId = getResources().getIdentifier("app_name",
					"string", getPackageName());
			String name = getResources().getString(appNameResId);
			message += name;

			message += "吗?";
			dialog = new AlertDialog.Builder(WelcomeActivity.this)
					.setTitle("提示")
					.setMessage(message)
					.setPositiveButton("确定",
							new WelcomeQuitDialogListener(this))
					.setNegativeButton("取消",
							new WelcomeNoopDialogListener(this)).create();
		}
			break;

		case DAILOG_ID_NO_NETWORK: {
			dialog = new AlertDialog.Builder(WelcomeActivity.this)
					.setTitle("网络服务")
					.setMessage("没有可用的网络,请开启移动网络或WIFI连接")
					.setPositiveButton("确定",
							new WelcomeSettingsDialogListener(this))
					.setNegativeButton("退出",
							new WelcomeExitDialogListener(this))
					.setCancelable(false).create();
		}
			break;
		}

		// Unknown ids return null.
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back while the splash is visible skips straight into the main screen; otherwise it
			// asks whether to quit.
			if (splashView != null && splashView.isShown()) {
				splashView.setVisibility(View.GONE);
				openMainActivity();
			} else {
				showDialog(DAILOG_ID_QUIT);
			}

			// Back is consumed in both cases, so the default handling never finishes this
			// activity.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
