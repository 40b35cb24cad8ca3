/*
 * Keeps a page's title text and passes the left and right button settings on to the given
 * activity. setTitle only stores the text in the package-visible field, while the button setters
 * act on the activity at once.
 */
package com.taobao.wireless.life;

import android.view.View;

/**
 * 页面标题栏：标题文字和左右按钮，按钮直接设置在页面的标题视图上
 */
public class TitleBar {
	private final BaseActivity activity;
	String title;

	public TitleBar(BaseActivity activity) {
		this.activity = activity;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLeftButton(int drawableId, View.OnClickListener listener) {
		activity.setLeftButton(drawableId, listener);
	}

	public void setRightButton(int drawableId, View.OnClickListener listener) {
		activity.setRightButton(drawableId, listener);
	}
}
