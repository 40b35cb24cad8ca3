/*
 * Collects feedback text plus optional phone and wangwang fields and sends them as a
 * feedbackService "submit" request. The title bar's left button uses FeedbackCloseClickListener
 * and its right button FeedbackSubmitClickListener. submitFeedback checks the trimmed text, hides
 * the keyboard, runs a FeedbackResponseCallback, and shows a LoadingDialog kept in sendingDialog.
 * The static toast method gives other package code access to the private showToast.
 */
package com.taobao.wireless.life;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.wht.chuangyijie.R;

public class FeedbackActivity extends BaseActivity {
	EditText contentEdit;
	View contentView;
	View sendingView;
	View feedbackContainer;
	Animation showAnimation,hideAnimation;
	LoadingDialog sendingDialog;

	private void hideKeyboard(EditText editText) {
		// HIDE_NOT_ALWAYS asks the input method to hide unless the user opened the keyboard
		// explicitly.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	static void toast(FeedbackActivity activity, String message) {
		activity.showToast(message);
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	protected final String getPageName() {
		return "feedback";
	}

	@Override
	protected final void initTitle(TitleBar titleBar) {
		titleBar.setTitle("用户反馈");
		titleBar.setLeftButton(R.drawable.icon_back, new FeedbackCloseClickListener(this));
		titleBar.setRightButton(R.drawable.icon_submit_selector, new FeedbackSubmitClickListener(this));
	}

	/**
	 * 用户提交反馈 通过BizRequest请求用户反馈，需要传递参数: feedback 反馈内容
	 * contact_info 用户联系方式 wangwang 用户旺旺账号 fpoint 来源渠道
	 */
	protected final void submitFeedback() {
		TBS.Page.ctrlClicked(CT.Button, "feedback_page_sendbutton");
		// Lengths are measured after trimming. For example, "  abcd  " becomes "abcd", four
		// characters, which gets the too-short toast; blank input gets the please-enter message
		// instead.
		String str = contentEdit.getText().toString().trim();
		if (str.equals("")) {
			showToast("请输入您的意见或建议。");
		}
		else if (str.length() < 5) {
			showToast("内容不要少于5个字符哦。");
		}
		else {
			EditText editPhone = (EditText) findViewById(R.id.feedback_phone);
			// The phone and wangwang values are sent untrimmed and may be empty.
			String phone = editPhone.getText().toString();
			EditText editWangwang = (EditText) findViewById(R.id.feedback_wangwang);
			String wangwang = editWangwang.getText().toString();
			hideKeyboard(editPhone);
            hideKeyboard(editWangwang);
            hideKeyboard(contentEdit);
			BizRequest bizreq = new BizRequest();
			bizreq.setAction("submit");
			bizreq.setModule("feedbackService");
			// fpoint is taken from the category string resource.
			bizreq.putString("fpoint", getResources().getString(R.string.category));
			bizreq.putString("feedback", str);
			bizreq.putString("contact_info", phone);
			bizreq.putString("wangwang", wangwang);
			FeedbackResponseCallback fetcher = new FeedbackResponseCallback(this);
			fetcher.execute(bizreq);
			// The loading dialog is created and shown right after the request is started, and is
			// kept in sendingDialog.
			sendingDialog = new LoadingDialog(this);
			sendingDialog.setHint("反馈中...");//带省略号
			sendingDialog.show();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	Animation.AnimationListener animationListener = new FeedbackAnimationListener(this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.feedback_layout);

		contentEdit = (EditText)this.findViewById(R.id.feedback_content);
		contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));

		setupTitleBar();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
	super.onResume();
	}

}
