package com.taobao.wireless.life.market.model;

import java.io.Serializable;

/**
 * The item attached to a circle post or picked from the favorites: its id, picture and title.
 * Plain serializable holder; all fields start null and change only through the setters.
 */
public final class AttachedItem implements Serializable {
    private String itemId;
    private String title;
    private String picUrl;

    /**
     * 
     * @return the picUrl
     */

    public final String getPicUrl() {
        return picUrl;
    }

    /**
     * @param title
     *            the title to set
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the itemId
     */

    public final String getItemId() {
        return itemId;
    }

    /**
     * @param picUrl
     *            the picUrl to set
     */
    public final void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * @param itemId
     *            the itemId to set
     */
    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
