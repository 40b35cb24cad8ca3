/*
 * Closes the SKU selection page without setting a result, so the caller receives the platform
 * default RESULT_CANCELED.
 */
package com.taobao.wireless.life;

import android.view.View;

 final class SkuCloseClickListener implements View.OnClickListener {
	final SkuSelectPage page;

    SkuCloseClickListener(SkuSelectPage page){
    	this.page = page;
    }
	@Override
	public final void onClick(View v) {
		page.finish();
	}

}
