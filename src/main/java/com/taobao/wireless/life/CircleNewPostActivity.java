/*
 * Composes a new circle post from text and a single image slot filled from the album, the camera
 * or a favorite item. Clicks on the three insert views and on the image go to one
 * PublishPageClickListener. onActivityResult handles the result by request code: 1001 for the
 * album, 1002 for the camera and 1003 for a favorite. It records imageSource, imagePath or
 * selectedBean and shows a thumbnail. onBackPressed asks through dialog 1001 before leaving
 * whenever text or an image is present, and onResume posts ShowInputRunnable after 100 ms.
 */
package com.taobao.wireless.life;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.wireless.android.image.ImageUtils;
import com.taobao.wireless.android.image.ImageLoader;
import com.taobao.wireless.life.market.model.AttachedItem;
import com.taobao.wireless.wht.chuangyijie.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CircleNewPostActivity extends BaseActivity {
	private View.OnClickListener clickListener = new PublishPageClickListener(this);
	ProgressDialog progressDialog;
	View insertFromAlbumView = null;
	View insertFromCameraView = null;
	View insertFromFavorateView = null;
	ImageView insertedImage = null;
	EditText inputEditText = null;
	/**
	 * 0 means no image, 1 a local file in imagePath, and 2 a favorite item in selectedBean.
	 */
	int imageSource = 0;
	String imagePath = null;
	AttachedItem selectedBean = null;
	/**
	 * A fixed file at the external storage root; the camera result is read from it and rewritten
	 * into the same file.
	 */
	File cameraTempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

	Handler showInputHandler = new Handler();
	/**
	 * Set true after an album pick; set false only when the camera image has been rewritten
	 * successfully.
	 */
	boolean imageNeedsScaling = false;


    @Override
    protected final String getPageName() {
		return "publishtiezi";
	}

    @Override
    protected final void initTitle(TitleBar titleBar) {
        titleBar.setTitle("发表内容");
		titleBar.setLeftButton(R.drawable.icon_back, new BackClickListener(this));
		titleBar.setRightButton(R.drawable.circle_new_post_send_out_selector, new SendClickListener(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picked image's content Uri is resolved to a file path via its
		// "_data" column. A Uri that yields no row leaves the picture as it was.
		if(requestCode == 1001 && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			String[] proj = { "_data" };
			Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				if (cursor != null)
					cursor.close();
				return;
			}

			//获取图片路径
			String path = cursor.getString(cursor.getColumnIndex(proj[0]));
			cursor.close();
			// The album file is shown as a thumbnail at 100 and kept as imagePath unchanged.
			ImageUtils.setThumbnail(insertedImage, 100, path);
			insertedImage.setVisibility(View.VISIBLE);
			imageSource = 1;
			imagePath = path;
			imageNeedsScaling = true;
		} else if (requestCode == 1002 && resultCode == RESULT_OK) {
			String path = cameraTempFile.getAbsolutePath();
			try {
				ExifInterface exif = new ExifInterface(path);
				int rotation = 0;
				// The EXIF rotation is mapped to a negative angle, and postRotate(-rotation)
				// undoes the sign. For example, ROTATE_90 gives -90, and the bitmap is turned by
				// +90 degrees, clockwise on screen.
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation -= 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation -= 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation -= 270;
				}

				// The file is decoded before the output stream opens it, because opening the
				// stream truncates the same file.
				Bitmap b = ImageUtils.decodeBitmap(600, path);
				OutputStream os = new FileOutputStream(cameraTempFile);
				Matrix m = new Matrix();
				m.postRotate(-rotation);
				Bitmap rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
				// The rotated bitmap is written back as JPEG at quality 100, so the temp file now
				// holds upright pixels.
				rotated.compress(Bitmap.CompressFormat.JPEG, 100, os);
				os.close();
				// Left unchanged when an IOException occurs.
				imageNeedsScaling = false;
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

			// Runs even after an IOException, so the thumbnail and imagePath then refer to the
			// file as the camera left it.
			ImageUtils.setThumbnail(insertedImage, 100, path);
			insertedImage.setVisibility(View.VISIBLE);
			imageSource = 1;
			imagePath = path;

		} else if (requestCode == 1003 && resultCode == RESULT_OK) {
			// A favorite sets imageSource to 2 and loads the picture from its URL; imagePath keeps
			// any earlier value.
			selectedBean = (AttachedItem)data.getSerializableExtra("bean");
			imageSource = 2;
			ImageLoader.getInstance().loadImage(selectedBean.getPicUrl(), insertedImage);
			insertedImage.setVisibility(View.VISIBLE);
		} else if (requestCode == 1001 && resultCode == RESULT_OK) {
			// Reached only when the album request returns RESULT_OK with null data, because the
			// first branch takes every other such result; it clears the image.
			imageSource = 0;
			insertedImage.setVisibility(View.GONE);
			selectedBean = null;
			imagePath = null;
		} else {
			// Cancelled or failed results for 1001, 1002 and 1003 also end up here.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Either an attached image or any typed text triggers the discard prompt.
		if(imageSource != 0 || inputEditText.getText().length() > 0) {
			showDialog(1001);
		} else {
			super.onBackPressed();
		}
	}

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.circle_post_new_page);

		insertFromAlbumView = findViewById(R.id.insert_from_album);
		insertFromAlbumView.setOnClickListener(clickListener);
		insertFromCameraView = findViewById(R.id.insert_from_camera);
		insertFromCameraView.setOnClickListener(clickListener);
		insertFromFavorateView = findViewById(R.id.insert_from_favorate);
		insertFromFavorateView.setOnClickListener(clickListener);
		insertedImage = (ImageView)findViewById(R.id.inserted_image);
		insertedImage.setOnClickListener(clickListener);
		TextView hintTextView = (TextView)findViewById(R.id.text_limit_hint);
		inputEditText = (EditText)findViewById(R.id.input_edit_text);
		// The watcher receives the limit hint view along with the activity.
		inputEditText.addTextChangedListener(new PostTextWatcher(this, hintTextView));
        setupTitleBar();
    }

    @Override
    protected Dialog onCreateDialog(int i) {
        Dialog dialog = null;
        switch(i) {
        case 1001:
            dialog = (new android.app.AlertDialog.Builder(this)).setTitle("提示").setMessage("亲，是否放弃所输内容？").setPositiveButton("确定", new CancelSendClickListener(this)).setNegativeButton("取消", new DismissDialogListener(this)).setCancelable(false).create();
            break;
        }

        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
		// The input runnable is posted with a 100 ms delay rather than run directly from onResume.
		showInputHandler.postDelayed(new ShowInputRunnable(this), 100L);
    }
}
