/*
 * Validates and sends a new post when the send button is pressed. It builds a publishThread
 * request whose type and typeContent follow the editor's imageSource: text only, an uploaded
 * picture, or an item id. The request runs through PublishThreadCallback with caching off, and a
 * progress dialog that cannot be cancelled is shown.
 */
package com.taobao.wireless.life;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.session.UserSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class SendClickListener implements View.OnClickListener {
    final CircleNewPostActivity activity;

    SendClickListener(CircleNewPostActivity circleNewPostActivity) {
        this.activity = circleNewPostActivity;
    }

    public final void onClick(View v) {
        TBS.Page.ctrlClicked(this.activity.getPageName(), CT.Button, "publishtiezi_page_sendbutton");
        // An existing progressDialog marks a send in progress, so further taps send nothing.
        if (this.activity.progressDialog == null) {
            String content = this.activity.inputEditText.getText().toString();
            // The length check counts untrimmed characters, so "ab" followed by two spaces passes
            // at length 4 though only two characters are visible.
            if (content == null || content.trim().equals("") || content.length() < 4) {
                this.activity.showToast("亲，最少输入4个字哦！", Toast.LENGTH_LONG);
                return;
            }
            BizRequest bizRequest = new BizRequest();
            bizRequest.setModule("groupService");
            bizRequest.setAction("publishThread");
            bizRequest.putString("userId", UserSession.userId);
            bizRequest.putString("content", content);
            // Type codes: 2 for a picture file, 3 for an item id, and 1 for text only with an
            // empty typeContent.
            switch (this.activity.imageSource) {
                case 1:
                    bizRequest.putString("type", "2");
                    if (this.activity.imageNeedsScaling) {
                        // downscale the picture to roughly 600px before re-encoding it
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first decode reads only the dimensions, without allocating pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(this.activity.imagePath, options);
                        options.inJustDecodeBounds = false;
                        // A 3000x2000 picture gives 5 and 3, so a sample size of 5 is requested; a
                        // 400px one gives 0, raised to 1 (full size), and the size is capped at
                        // 100.
                        int h = options.outHeight / 600;
                        int w = options.outWidth / 600;
                        if (h < w) {
                            h = w;
                        }
                        if (h <= 0) {
                            h = 1;
                        }
                        if (h >= 100) {
                            h = 100;
                        }
                        options.inSampleSize = h;
                        Bitmap bm = BitmapFactory.decodeFile(this.activity.imagePath, options);
                        try {
                            // The downscaled JPEG overwrites cameraTempFile, and that file is what
                            // gets uploaded.
                            FileOutputStream fos = new FileOutputStream(this.activity.cameraTempFile);
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            bizRequest.putFile("typeContent", this.activity.cameraTempFile);
                            // This break leaves the switch, skipping the fallback upload of the
                            // original file below.
                            break;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    // Otherwise, or if re-encoding fails, imagePath is uploaded unchanged.
                    bizRequest.putFile("typeContent", new File(this.activity.imagePath));
                    break;
                case 2:
                    bizRequest.putString("type", "3");
                    bizRequest.putString("typeContent", this.activity.selectedBean.getItemId());
                    break;
                default:
                    bizRequest.putString("type", "1");
                    bizRequest.putString("typeContent", "");
                    break;
            }
            PublishThreadCallback callback = new PublishThreadCallback(this.activity);
            callback.disableCache();
            callback.execute(bizRequest);
            this.activity.progressDialog = new ProgressDialog(this.activity);
            this.activity.progressDialog.setTitle("发布帖子");
            this.activity.progressDialog.setMessage("发送中...");
            // Back cannot dismiss the dialog; it stays until closed elsewhere.
            this.activity.progressDialog.setCancelable(false);
            this.activity.progressDialog.show();
        }
    }
}
