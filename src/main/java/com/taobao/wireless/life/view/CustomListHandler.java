/*
 * Main-thread handler that builds MainCustomView's content from the business response carried in
 * the message's obj. It hides the loading view, then walks the customList JSON array. A group of
 * type image replaces the view's image items and, when it is non-empty, refills the banner with
 * their image URLs and makes the view the banner's listener. Every other group is inflated as a
 * CustomOperateGrid, appended to the container and kept in the view's grids list.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.life.market.model.ItemGroup;
import com.taobao.wireless.life.market.model.LinkItem;

import java.util.ArrayList;

import org.json.JSONArray;

final class CustomListHandler extends Handler
{
  final MainCustomView view;

  CustomListHandler(MainCustomView paramMainCustomView)
  {
    this.view = paramMainCustomView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    if (this.view.loadingView != null)
      this.view.loadingView.setVisibility(View.GONE);
    // obj must be a BizResponse; if getData yields null for customList, the call to length()
    // throws.
    JSONArray localJSONArray = (JSONArray)((BizResponse)paramMessage.obj).getData("customList");
    for (int i = 0; i < localJSONArray.length(); i++)
    {
      ItemGroup localItemGroup = new ItemGroup(localJSONArray.optJSONObject(i));
      if (localItemGroup.getType().equals("image"))
      {
        this.view.imageItems = localItemGroup.getItems();
        // An empty image group still replaces imageItems but leaves the banner untouched, so it
        // keeps its earlier visibility and images.
        if (this.view.imageItems.size() > 0)
        {
          this.view.banner.setVisibility(View.VISIBLE);
          this.view.banner.clearViews();
          ArrayList localArrayList = new ArrayList();
          for (LinkItem localLinkItem : (ArrayList<LinkItem>)this.view.imageItems)
            localArrayList.add(localLinkItem.getImage());
          this.view.banner.addImages(localArrayList);
          this.view.banner.setListener(this.view);
        }
      }
      else
      {
        // The layout is looked up by name at run time, so custom_operate_grid must exist in the
        // app's own package.
        int j = this.view.context.getResources().getIdentifier("custom_operate_grid", "layout", this.view.context.getPackageName());
        CustomOperateGrid localCustomOperateGrid = (CustomOperateGrid)((LayoutInflater)this.view.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(j, null);
        this.view.container.addView(localCustomOperateGrid, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        localCustomOperateGrid.setGridData(localItemGroup);
        this.view.grids.add(localCustomOperateGrid);
      }
    }
  }
}
