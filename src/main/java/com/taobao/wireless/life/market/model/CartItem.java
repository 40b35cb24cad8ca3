/*
 * Holds one shopping-cart entry built from a JSON object in the constructor. Absent keys take the
 * org.json opt defaults: empty strings, 0, false, and NaN for the price. Setters let callers
 * change the price, the quantity and the invalid flag after parsing. The getters return the
 * values, and the price is scaled on each read.
 */
package com.taobao.wireless.life.market.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class CartItem implements Serializable {

    private String cartId;
    private String itemId;
    private int itemQuantity;
    private String skuInfo;
    private String itemTitle;
    private String itemTitleAlt;
    private double promotedPrice;
    private String itemPictUrl;
    private boolean itemInvalid;
    private int quantity;

    public CartItem(JSONObject jsonObject) {

        cartId = jsonObject.optString("cartId");
        itemId = jsonObject.optString("itemId");
        // itemQuantity and quantity come from two different keys; only quantity has a setter, so
        // later changes leave itemQuantity as parsed.
        itemQuantity = jsonObject.optInt("itemQuantity");

        skuInfo = jsonObject.optString("skuInfo");
        itemTitle = jsonObject.optString("itemTitle");
        // itemTitleAlt is read from the same "itemTitle" key as itemTitle, so both start with
        // identical text.
        itemTitleAlt = jsonObject.optString("itemTitle");
        promotedPrice = jsonObject.optDouble("promotedPrice");
        itemPictUrl = jsonObject.optString("itemPictUrl");
        itemInvalid = jsonObject.optBoolean("itemInvalid");
        quantity = jsonObject.optInt("quantity");

    }

    public final String getCartId() {
        return cartId;
    }

    public final void setPromotedPrice(double promotedPrice) {
        this.promotedPrice = promotedPrice;
    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public final void setItemInvalid(boolean invalid) {
        this.itemInvalid = invalid;
    }

    public final String getItemId() {
        return itemId;
    }

    public final int getItemQuantity() {
        return itemQuantity;
    }

    public final String getSkuInfo() {
        return skuInfo;
    }

    public final String getItemTitleAlt() {
        return itemTitleAlt;
    }

    public final double getPromotedPrice() {
        // The stored value is divided by 100 on every read, so a stored 1999 returns 19.99; a
        // value passed to setPromotedPrice is divided the same way when read back.
        return promotedPrice / 100.0D;
    }

    public final String getItemPictUrl() {
        return itemPictUrl;
    }

    public final boolean isItemInvalid() {
        return itemInvalid;
    }

    public final int getQuantity() {
        return quantity;
    }

}
