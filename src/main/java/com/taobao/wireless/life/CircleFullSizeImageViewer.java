/*
 * Full-screen view of one picture, opened with the extras pic_url, islocalfile and
 * have_delete_btn. A local picture is loaded from the cache directory and a remote one through
 * ImageLoader. A delete button appears only when the caller asks for it. The back button and the
 * delete button get listeners built with this activity.
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.taobao.wireless.android.image.ImageLoader;
import com.taobao.wireless.android.image.ImageUtils;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.wht.chuangyijie.R;

public class CircleFullSizeImageViewer extends BaseActivity
{
  private String picUrl = null;
  private boolean isLocalFile = false;

  @Override
  protected final String getPageName()
  {
    return "browsepic";
  }

  @Override
  protected final void initTitle(TitleBar titleBar)
  {
    titleBar.setTitle("浏览图片");
    titleBar.setLeftButton(R.drawable.icon_back, new CancelResultClickListener(this));
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.circle_pic_full_size_view);
    Intent intent = getIntent();
    // A missing pic_url leaves picUrl null, and it is passed on unchanged.
    this.picUrl = intent.getStringExtra("pic_url");
    this.isLocalFile = intent.getBooleanExtra("islocalfile", false);

    ImageView largePic = (ImageView)findViewById(R.id.circle_full_image);
    // A local picture is read relative to the cache dir. Otherwise the URL's version as wide as
    // the screen is given to ImageLoader.
    if (this.isLocalFile) {
      ImageUtils.setLocalImage(largePic, ResourceUtils.getCacheDir(this), picUrl);
    } else {
      ImageLoader.getInstance().loadImage(ResourceUtils.getImageUrl(picUrl, ResourceUtils.getScreenWidth(this)), largePic);
    }

    Button btnDelPic = (Button)findViewById(R.id.btn_delte_pic);

    // Defaults to false, so callers that leave the extra out get no delete button.
    boolean haveDelBtn = intent.getBooleanExtra("have_delete_btn", false);
    if (haveDelBtn) {
      btnDelPic.setVisibility(View.VISIBLE);
      btnDelPic.setOnClickListener(new DeletePicClickListener(this));
    } else {
      btnDelPic.setVisibility(View.GONE);
    }
    // Called after setContentView, as setupTitleBar needs.
    setupTitleBar();
  }
}
