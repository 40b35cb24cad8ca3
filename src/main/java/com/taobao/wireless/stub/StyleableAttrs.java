package com.taobao.wireless.stub;

import com.taobao.wireless.wht.chuangyijie.R;

/**
 * ErrorView的属性数组(res/values/attrs.xml)：0图片、1文字、2图片上边距、3~5左/右/单个按钮开关、6~8三个按钮的文字
 */
public final class StyleableAttrs {
	public static final int[] ERROR_VIEW = R.styleable.ErrorView;
}
