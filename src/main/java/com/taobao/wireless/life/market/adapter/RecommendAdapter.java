/*
 * Pages server-fetched product recommendations into positioned tiles. loadPage sets page_no on the
 * shared request and runs a RecommendRequestCallback. That callback parses the itemList through
 * parseItemList, lays the page out and reports status back through postStatus. getItemView builds
 * or reuses an image tile with a caption and places it from the item's rect. Taps go to
 * RecommendClickListener, and long presses record the tile's item through
 * RecommendLongClickListener.
 */
package com.taobao.wireless.life.market.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.request.BizRequestCallback;
import com.taobao.wireless.life.market.model.PageItem;
import com.taobao.wireless.life.market.model.ProductItem;
import com.taobao.wireless.life.utils.LayoutBuilder;
import com.taobao.wireless.life.view.PageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendAdapter extends PageManager {
    boolean showPrice = false;

    public RecommendAdapter(Context context, LayoutBuilder builder) {
        super(context, builder);
    }

    // Returns the parsed "itemList" of the response, or null when it is absent or malformed
    static List parseItemList(BizResponse response)
    {
      Object itemList = response.getData("itemList");
      if (itemList == null)
        return null;
      // The cast expects itemList to be a JSONArray; any other type throws ClassCastException
      // here.
      return parseItems((JSONArray) itemList);
    }
    
    /**
     * Each element becomes a ProductItem. A single JSONException discards the items parsed so far
     * and returns null, so a page is all or nothing.
     */
    private static List parseItems(JSONArray jsonArray)
    {
      try
      {
        List localList = new ArrayList();
        int i = 0;
        while (i < jsonArray.length())
        {
          JSONObject localJSONObject = jsonArray.getJSONObject(i);
          ProductItem localProductItem = new ProductItem(localJSONObject);
          localList.add(localProductItem);
          i++;
        }
        return localList;
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
	return null;
    }

    // Lets the request callback report the load status
    void postStatus(int status) {
        notifyStatus(status);
    }

    @Override
    public final View getItemView(PageItem pageItem, View view) {
        // Only a freshly inflated tile is added to imageViews and given listeners; a reused tile
        // already has them.
        if (view == null) { 
            int identifier = context.getResources().getIdentifier("image_item", "layout", context.getPackageName());
            view  = inflater.inflate(identifier, null);
            
            ImageView localImageView = (ImageView)view.findViewById(context.getResources().getIdentifier("img", "id", context.getPackageName()));
            imageViews.add(localImageView);
            view.setOnLongClickListener(new RecommendLongClickListener(this));
            view.setOnClickListener(new RecommendClickListener(this));
        }
        if (pageItem.bitmapUrl != null) {
            ImageView localImageView =(ImageView)view.findViewById(context.getResources().getIdentifier("img", "id", context.getPackageName()));
            imageLoader.loadImage(pageItem.bitmapUrl, localImageView, -1, -1);
        }
        
        TextView textView = (TextView)view.findViewById(context.getResources().getIdentifier("text", "id", context.getPackageName()));
        String attr = pageItem.uri;
        // The sixth comma field is the caption. With fewer fields, the caption is cleared.
        String[] attrArray = attr.split(",");
        // For example, 'a,b,c,d,e,Hot' shows Hot, while 'a,b,c' clears the text so a reused tile
        // shows no stale caption.
        if(attrArray.length >= 6)
        {
        	textView.setText(attrArray[5]);
        }
        else
        {
        	textView.setText("");
        }
        
        // Margins and size are copied from the item's rect, so each tile is placed absolutely
        // inside its parent.
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        if (localLayoutParams == null) {
            localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        localLayoutParams.leftMargin = pageItem.rect.left;
        localLayoutParams.topMargin = pageItem.rect.top;
        localLayoutParams.width = pageItem.rect.width();
        localLayoutParams.height = pageItem.rect.height();

        view.setLayoutParams(localLayoutParams);
        // The click and long-click listeners read this tag to know which item the tile shows.
        view.setTag(pageItem);
        
        return view;
    }

    @Override
    public final void loadPage(int paramInt) {
        // The same request object serves every page, so parameters set earlier, such as templates
        // stored by the callback, are sent again with each page.
        request.putLongParam("page_no", paramInt);
        BizRequestCallback callback = new RecommendRequestCallback(this);
        callback.execute(request);
    }

    @Override
    public final void recycleView(View paramView) {
        paramView.setTag(null);
        ImageView localImageView = (ImageView)paramView.findViewById(context.getResources().getIdentifier("img", "id", context.getPackageName()));
        imageLoader.release(localImageView);
    }

    @Override
    public final void recycleImages() {   	
    	// Releases everything through the loader in one call rather than walking imageViews.
    	imageLoader.release();
    }
}
