/*
 * Dispatches the post editor's attachment clicks by comparing the clicked view with the editor's
 * fields. Album pick, camera capture and favorite-item choice each start a screen for a result,
 * with codes 1001, 1002 and 1003, and tapping the inserted image opens a full-size viewer. Every
 * branch logs a button click first; the album and camera branches need external storage mounted
 * and show a toast when it is not, or when no app handles the intent.
 */
package com.taobao.wireless.life;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.life.market.ChooseMyFavoriteActivity;

final class PublishPageClickListener implements View.OnClickListener {
    final CircleNewPostActivity activity;

    PublishPageClickListener(CircleNewPostActivity circleNewPostActivity) {
        this.activity = circleNewPostActivity;
    }

    public final void onClick(View v) {
        // Stays null when imageSource is neither 1 nor 2, in which case the viewer receives no
        // picture.
        String pic_url = null;
        if (v == this.activity.insertFromAlbumView) {
            TBS.Page.ctrlClicked(this.activity.getPageName(), CT.Button, "publishtiezi_page_insertpic");
            // "mounted" is the value of Environment.MEDIA_MOUNTED.
            if (Environment.getExternalStorageState().equals("mounted")) {
                try {
                    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    this.activity.startActivityForResult(intent, 1001);
                    // Returning inside the try keeps the no-card toast below for the case where
                    // storage is missing.
                    return;
                } catch (ActivityNotFoundException e) {
                    this.activity.showToast("找不到系统相册！", Toast.LENGTH_LONG);
                    return;
                }
            }
            this.activity.showToast("亲，没有存储卡取不到相册哦！", Toast.LENGTH_LONG);
        } else if (v == this.activity.insertFromCameraView) {
            TBS.Page.ctrlClicked(this.activity.getPageName(), CT.Button, "publishtiezi_page_photo");
            if (Environment.getExternalStorageState().equals("mounted")) {
                try {
                    Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE", null);
                    // The camera writes its picture into cameraTempFile instead of returning it in
                    // the result.
                    intent2.putExtra("output", Uri.fromFile(this.activity.cameraTempFile));
                    this.activity.startActivityForResult(intent2, 1002);
                    return;
                } catch (ActivityNotFoundException e2) {
                    this.activity.showToast("找不到系统相机！", Toast.LENGTH_LONG);
                    return;
                }
            }
            this.activity.showToast("亲，没有存储卡不可以拍照哦！", Toast.LENGTH_LONG);
        } else if (v == this.activity.insertFromFavorateView) {
            TBS.Page.ctrlClicked(this.activity.getPageName(), CT.Button, "publishtiezi_page_sharegoods");
            Intent intent3 = new Intent();
            intent3.setClass(this.activity.getApplicationContext(), ChooseMyFavoriteActivity.class);
            this.activity.startActivityForResult(intent3, 1003);
        } else if (v == this.activity.insertedImage) {
            TBS.Page.ctrlClicked(this.activity.getPageName(), CT.Button, "publishtiezi_page_clickpic");
            Intent intent4 = new Intent();
            intent4.setClass(this.activity.getApplicationContext(), CircleFullSizeImageViewer.class);
            // Source 1 is a local file path and source 2 an item whose picture is a URL;
            // islocalfile tells the viewer which one it got.
            if (this.activity.imageSource == 1) {
                pic_url = this.activity.imagePath;
            } else if (this.activity.imageSource == 2) {
                pic_url = this.activity.selectedBean.getPicUrl();
            }
            intent4.putExtra("pic_url", pic_url);
            intent4.putExtra("islocalfile", this.activity.imageSource == 1);
            intent4.putExtra("have_delete_btn", true);
            // The viewer reports back under 1001, the code the album pick also uses.
            this.activity.startActivityForResult(intent4, 1001);
        }
    }
}
