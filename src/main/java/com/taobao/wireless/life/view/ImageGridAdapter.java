/*
 * Adapter that shows product pictures as square 93 dp image cells. getView reuses or creates an
 * ImageView, attaches an ItemClickListener for the position, and asks an ImageLoader to load the
 * item's picture URL, with pic_loading_failed as the fallback drawable. Each newly created cell is
 * remembered, so recycleImages can release them all through the same loader.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.wireless.android.cache.CacheFacade;
import com.taobao.wireless.android.image.ImageLoader;
import com.taobao.wireless.android.net.HttpFetcher;
import com.taobao.wireless.life.market.model.ProductItem;
import com.taobao.wireless.life.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public final class ImageGridAdapter extends BaseAdapter
{
  Context context;
  /**
   * A cell is added only when it is created, never on reuse, so this list tracks how many cells
   * were built rather than how many items exist.
   */
  List<ImageView> loadedImages = new ArrayList();
  private ImageLoader loader;
  List<ProductItem> items;

  public ImageGridAdapter(Context paramContext, List paramList)
  {
    this.items = paramList;
    CacheFacade localCacheFacade = CacheFacade.instance;
    HttpFetcher localHttpFetcher = HttpFetcher.instance;
    this.loader = new ImageLoader(true);
    this.context = paramContext;
  }

  public final void recycleImages()
  {
    for (ImageView localImageView : this.loadedImages)
    {
      this.loader.release(localImageView);
    }
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ImageView localImageView = (ImageView)paramView;
    if (localImageView == null)
    {
      localImageView = new ImageView(this.context);
      localImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ResourceUtils.dpToPx(this.context, 93.0F), ResourceUtils.dpToPx(this.context, 93.0F));
      localImageView.setLayoutParams(localLayoutParams);
      this.loadedImages.add(localImageView);
    }
    // A fresh listener is set on every bind, because a reused cell may have been showing another
    // position.
    localImageView.setOnClickListener(new ItemClickListener(this, paramInt));
    // The drawable is resolved by name on every bind, so pic_loading_failed must exist in the app
    // package.
    int i = this.context.getResources().getIdentifier("pic_loading_failed", "drawable", this.context.getPackageName());
    this.loader.loadImage(this.items.get(paramInt).getPicUrl(), localImageView, 0, i);
    return localImageView;
  }
}
