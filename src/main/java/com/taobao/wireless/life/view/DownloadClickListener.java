/*
 * Opens a download dialog for the clicked app. It logs the click, reads the AppItem from the
 * view's tag, and builds a DownloadDialog themed with progress_dialog_style. The dialog is stored
 * on the AppRecommendView and then shown.
 */
package com.taobao.wireless.life.view;

import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.life.utils.ResourceUtils;

final class DownloadClickListener implements View.OnClickListener {
    final AppRecommendView appView;

    DownloadClickListener(AppRecommendView view) {
        appView = view;
    }

    @Override
    public final void onClick(View view) {
        TBS.Page.ctrlClicked(CT.Button, "app_page_downloadwindow");
        // The clicked view's tag must hold an AppItem, or this cast fails.
        final AppItem sApp = (AppItem) view.getTag();
        final int style = ResourceUtils.getStyleId(appView.context, "progress_dialog_style");
        appView.downloadDialog = new DownloadDialog(appView, appView.context, style); //显示应用下载对话框
        appView.downloadDialog.setAppItem(sApp);
        appView.downloadDialog.show();
    }
}
