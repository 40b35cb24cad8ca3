/*
 * PageManager for the showcase pages. Each PageItem becomes an image_item view, placed absolutely
 * by the item's rect through RelativeLayout margins and size, with its picture loaded by the
 * shared image loader, an optional title, and click and long-click listeners. loadPage requests
 * one page index through ShowCaseCallback, which lays out the result only while the adapter is
 * active; deactivate clears that flag and releases the loaded images. setParent must be called
 * before any tap, because GoodsClickListener reads the parent's moving state.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.wireless.life.market.model.PageItem;
import com.taobao.wireless.life.utils.LayoutBuilder;

public final class ShowCaseAdapter extends PageManager
{
  /**
   * ShowCaseCallback checks this flag, so responses that arrive after deactivate are dropped.
   */
  boolean active = true;
  MainViewGroup parent;
  /**
   * Replaced by the page's show-price flag on each successful load.
   */
  boolean showTitle = true;

  public ShowCaseAdapter(Context paramContext, LayoutBuilder paramLayoutBuilder)
  {
    super(paramContext, paramLayoutBuilder);
  }

  @Override
  public final View getItemView(PageItem paramPageItem, View paramView)
  {
    if (paramView == null)
    {
      int k = this.context.getResources().getIdentifier("image_item", "layout", this.context.getPackageName());
      paramView = this.inflater.inflate(k, null);
      int m = this.context.getResources().getIdentifier("img", "id", this.context.getPackageName());
      ImageView localImageView = (ImageView)paramView.findViewById(m);
      this.imageViews.add(localImageView);
      paramView.setOnLongClickListener(new ItemLongClickListener(this));
      paramView.setOnClickListener(new GoodsClickListener(this));
    }
    // A null bitmapUrl leaves a reused view showing whatever picture it had before.
    if (paramPageItem.bitmapUrl != null)
    {
      int i = this.context.getResources().getIdentifier("img", "id", this.context.getPackageName());
      ImageView localImageView2 = (ImageView)paramView.findViewById(i);
      this.imageLoader.loadImage(paramPageItem.bitmapUrl, localImageView2, -1, -1);
      this.imageViews.add(localImageView2);
    }
    TextView localTextView = (TextView)paramView.findViewById(this.context.getResources().getIdentifier("text", "id", this.context.getPackageName()));
    if (this.showTitle)
    {
      localTextView.setVisibility(View.VISIBLE);
      // The title is the fifth comma field of uri, not text, which only has to be non-null. With
      // fewer than five fields, a reused view keeps its old title. Example: "4.8,120,12345,x,Blue
      // shirt" shows Blue shirt.
      if (paramPageItem.text != null)
      {
        String[] arrayOfString = paramPageItem.uri.split(",");
        if (arrayOfString.length >= 5)
          localTextView.setText(arrayOfString[4]);
      }
    }
    else
      localTextView.setVisibility(View.GONE);
    RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams)paramView.getLayoutParams();
    // Inflating with a null parent leaves the layout params unset, so a new view gets wrap-content
    // params before the margins are applied.
    if (localLayoutParams1 == null)
      localLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    localLayoutParams1.leftMargin = paramPageItem.rect.left;
    localLayoutParams1.topMargin = paramPageItem.rect.top;
    localLayoutParams1.width = paramPageItem.rect.width();
    localLayoutParams1.height = paramPageItem.rect.height();
    paramView.setLayoutParams(localLayoutParams1);
    paramView.setTag(paramPageItem);
    return paramView;
  }

  @Override
  public final void loadPage(int paramInt)
  {
    // The same request object is reused for every page, so its index parameter is overwritten on
    // each call.
    this.request.putLongParam("index", paramInt);
    new ShowCaseCallback(this).execute(this.request);
  }

  @Override
  public final void recycleView(View paramView)
  {
    int i = this.context.getResources().getIdentifier("img", "id", this.context.getPackageName());
    ImageView localImageView = (ImageView)paramView.findViewById(i);
    this.imageLoader.release(localImageView);
  }

  @Override
  public final void deactivate()
  {
    this.active = false;
    this.imageLoader.release();
  }

  @Override
  public final void onViewRemoved(View paramView)
  {
  }

  @Override
  public final void activate()
  {
    this.active = true;
  }

  public final void setParent(MainViewGroup paramMainViewGroup)
  {
    this.parent = paramMainViewGroup;
  }
}
