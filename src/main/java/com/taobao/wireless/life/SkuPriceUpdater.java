/*
 * Recomputes the displayed price whenever the SKU selection changes. It narrows the SKUs to those
 * matching the current selections, finds their lowest and highest effective prices, and hands a
 * formatted single price or price range to SkuSelectPage.updatePriceText.
 */
package com.taobao.wireless.life;

import android.widget.TextView;

import com.taobao.wireless.life.market.model.ProductItem;
import com.taobao.wireless.life.market.model.Sku;
import com.taobao.wireless.life.view.ExpandListener;
import com.taobao.wireless.life.view.ExpandView;

import java.util.List;

final class SkuPriceUpdater implements ExpandListener {
    SkuPriceUpdater(SkuSelectPage page, ProductItem skuModel, ExpandView expandView, TextView priceText) {
        this.page = page;
        this.skuModel = skuModel;
        this.expandView = expandView;
        this.priceText = priceText;
    }

    @Override
    public final void onChanged() {
        List<Sku> skuList = skuModel.filterSkusBySelection(expandView.getSelections());
        // The minimum starts at the largest int value and the maximum at the smallest, so the
        // first SKU priced replaces both.
        double minPrice = 2147483647.0D;
        double maxPrice = -2147483648.0D;
        for (int counter = 0; counter < skuList.size(); counter++) {
            Sku sku = (Sku) skuList.get(counter);
            // prices are in cents; without a promotion price the regular one is used
            double currentPrice = sku.getPromotedPrice();
            // A promoted price of zero, less than zero or NaN fails the greater-than-zero test, so
            // the regular price is used instead.
            if (!(currentPrice > 0.0D))
                currentPrice = sku.getPrice();
            if (minPrice > currentPrice)
                minPrice = currentPrice;

            if (maxPrice < currentPrice)
                maxPrice = currentPrice;

        }

        String newPriceText;
        // Distinct prices give a range, for example 1999 and 2999 cents, which produces "￥19.99 -
        // ￥29.99". When all matching SKUs cost the same, such as 1999 cents, the result is the
        // single price "￥19.99".
        if (minPrice < maxPrice) {
            newPriceText = "￥" + String.format("%.2f", new Object[]{Double.valueOf(minPrice / 100.0D)}) + " - ￥" + String.format("%.2f", new Object[]{Double.valueOf(maxPrice / 100.0D)});
        } else {
            newPriceText = "￥" + String.format("%.2f", new Object[]{Double.valueOf(minPrice / 100.0D)});
        }
        SkuSelectPage.updatePriceText(page, priceText, newPriceText);
    }

    final SkuSelectPage page;
    final ProductItem skuModel;
    final ExpandView expandView;
    final TextView priceText;
}
