/*
 * Holds the fields of one entry of the appList JSON array, all read once in the constructor;
 * AppRecommendView shows the name, icon and description, and AppDownloadThread uses the name and
 * download address.
 */
package com.taobao.wireless.life.view;

import org.json.JSONObject;

/**
 * An app of the apps page: name, icon, description, size and the address of its file.
 */
public final class AppItem {
    private String name;
    private String icon;
    private String description;
    private String size;
    private String downloadUrl;

    public AppItem(JSONObject json) {
        // optString gives an empty string for a missing key, so none of the fields is null.
        name = json.optString("name");
        icon = json.optString("icon");
        description = json.optString("description");
        size = json.optString("size");
        downloadUrl = json.optString("downloadUrl");
    }

    public final String getName() {
        return name;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getDescription() {
        return description;
    }

    public final String getSize() {
        return size;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }
}
