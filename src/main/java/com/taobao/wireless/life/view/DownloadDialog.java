/*
 * Shows an app's name, size and description and offers a download or cancel button. setAppItem
 * must be called before the dialog is first shown, because onCreate reads the item to fill its
 * texts. Both buttons dismiss the dialog, and only the download button then starts an
 * AppDownloadThread for the item.
 */
package com.taobao.wireless.life.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taobao.wireless.life.utils.ResourceUtils;

/**
 * Asks whether to download an app (name, size, description); "下载" starts the download.
 */
final class DownloadDialog extends Dialog implements View.OnClickListener {
    final AppRecommendView appView;
    private AppItem appItem;
    private View downloadButton;

    DownloadDialog(AppRecommendView appView, Context context, int theme) {
        super(context, theme);
        this.appView = appView;
    }

    final void setAppItem(AppItem appItem) {
        this.appItem = appItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        setContentView(ResourceUtils.getLayoutId(context, "download_dialog"));
        ((TextView) findViewById(ResourceUtils.getId(context, "app_name"))).setText(appItem.getName());
        ((TextView) findViewById(ResourceUtils.getId(context, "app_size"))).setText(appItem.getSize());
        ((TextView) findViewById(ResourceUtils.getId(context, "app_desc"))).setText(appItem.getDescription());
        downloadButton = findViewById(ResourceUtils.getId(context, "download_ok"));
        downloadButton.setOnClickListener(this);
        findViewById(ResourceUtils.getId(context, "download_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        // Both buttons share this listener, so the clicked view is compared with the download
        // button to tell them apart; cancel only dismisses.
        if (view == downloadButton) {
            new AppDownloadThread(appView, appItem).start();
        }
    }
}
