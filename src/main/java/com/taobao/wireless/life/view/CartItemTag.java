package com.taobao.wireless.life.view;

/**
 * 购物车列表中每个子view的标签: viewType 1 为店铺或失效宝贝标题, 2 为宝贝; key 为店铺标题或购物车id
 */
final class CartItemTag {
    final CartItemListView list;
    int viewType;
    String key;

    CartItemTag(CartItemListView list) {
        this.list = list;
    }
}
