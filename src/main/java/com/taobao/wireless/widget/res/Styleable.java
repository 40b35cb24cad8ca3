package com.taobao.wireless.widget.res;

import com.taobao.wireless.wht.chuangyijie.R;

/**
 * SectionTitleView的属性数组(res/values/attrs.xml)：0线条颜色、1文字颜色、2文字
 */
public final class Styleable {
	public static final int[] SECTION_TITLE_VIEW = R.styleable.SectionTitleView;
}
