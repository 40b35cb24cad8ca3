/*
 * Confirms the SKU choice. If any property is still unselected it shows dialog 1 and keeps the
 * page open. Otherwise it returns the matching SKU's id as the "sku_id" extra with RESULT_OK and
 * closes the page.
 */
package com.taobao.wireless.life;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taobao.wireless.life.market.model.ProductItem;
import com.taobao.wireless.life.market.model.Sku;
import com.taobao.wireless.life.view.ExpandView;

final class SkuConfirmClickListener implements View.OnClickListener {
    final SkuSelectPage page;
    final ExpandView expandView;
    final ProductItem skuModel;

    SkuConfirmClickListener(SkuSelectPage page, ExpandView expandView, ProductItem skuModel) {
        this.page = page;
        this.expandView = expandView;
        this.skuModel = skuModel;
    }

    @Override
    public final void onClick(View v) {
        // There must be one selection for each property. For example, a product with color and
        // size properties but only a color chosen has 1 < 2 selections, so the dialog appears.
        if (expandView.getSelections().size() < skuModel.getSkuInfo().getProps().size()) {
            this.page.showDialog(1);
        } else {
            Intent intent = new Intent();
            // With every property chosen, the first SKU matching the selections is taken as the
            // result.
            intent.putExtra("sku_id", ((Sku) skuModel.filterSkusBySelection(expandView.getSelections()).get(0)).getSkuId());
            page.setResult(Activity.RESULT_OK, intent);
            this.page.finish();
        }
    }
}
