/*
 * Pages locally stored favorites into positioned tiles for the PageManager grid. The constructor
 * reads every favorite once, newest first, into items. loadPage then cuts that list into pages of
 * 20, has the layout builder place them and reports a status. getItemView reuses or inflates a
 * tile, loads its image, sets its caption and positions it from the item's rect. Taps go to
 * FavoriteClickListener and long presses to FavoriteLongClickListener.
 */
package com.taobao.wireless.life.market.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.wireless.life.market.model.PageBean;
import com.taobao.wireless.life.market.model.PageItem;
import com.taobao.wireless.life.market.model.ProductItem;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.life.utils.LayoutBuilder;
import com.taobao.wireless.life.view.PageManager;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteAdapter extends PageManager {
	private final int pageSize = 20;
	private boolean selectMode = false;
	FavoriteSelectListener selectListener;
	List items = new ArrayList();

	public FavoriteAdapter(Context context, LayoutBuilder builder) {
		super(context, builder);
		loadItems(items);
	}
	
	/**
	 * Columns are read by position: 0 is the item id, which must parse as a long or Long.valueOf
	 * throws; 1 is the picture URL; 2 is the price scope. The finally block closes the cursor even
	 * on a parse failure, and a null cursor leaves the list empty.
	 */
	private void loadItems(List target){
		Cursor cursor = context.getContentResolver().query(TbWirelessDataProvider.FAVORITE_URI, null, null, null, "create_time DESC");
		if(cursor != null){
			try{
				while(cursor.moveToNext()){
					ProductItem item = new ProductItem();
					item.setNumIid(Long.valueOf(cursor.getString(0)).longValue());
					item.setPicUrl(cursor.getString(1));
                    item.setPriceScope(cursor.getString(2));
					target.add(item);
				}
			}finally{
				cursor.close();
			}
		}
	}
	
	public final int getItemCount()
	{
		return items.size();
	}
	
	@Override
	public final View getItemView(PageItem paramPageItem,View view) {
		// Only a freshly inflated tile is added to imageViews and given listeners; a reused tile
		// already has both.
		if (view == null) {
			int identifier = context.getResources().getIdentifier("delete_image_item", "layout",
					context.getPackageName());
			view = inflater.inflate(identifier, null);

			ImageView localImageView = (ImageView) view.findViewById(context.getResources()
					.getIdentifier("img", "id", context.getPackageName()));
			imageViews.add(localImageView);
			view.setOnLongClickListener(new FavoriteLongClickListener(this));
			view.setOnClickListener(new FavoriteClickListener(this));
		}
		if (paramPageItem.bitmapUrl != null) {
			ImageView localImageView = (ImageView) view.findViewById(context.getResources()
					.getIdentifier("img", "id", context.getPackageName()));
			imageLoader.loadImage(paramPageItem.bitmapUrl, localImageView, -1, -1);
		}
		if (paramPageItem.text != null) {
			TextView textView = (TextView) view.findViewById(context.getResources()
					.getIdentifier("text", "id", context.getPackageName()));
			textView.setVisibility(View.VISIBLE);
			String attr = paramPageItem.uri;
			// The fifth comma field is the caption, so 'a,b,c,d,Gift' shows Gift. A literal null
			// or fewer fields hides the text but keeps its space. split drops trailing empty
			// fields, so 'a,b,c,d,' also hides it.
			String[] attrArray = attr.split(",");
			if(attrArray.length >= 5){
				String caption = attrArray[4];
				if(caption!=null && !caption.equals("null"))
				{	
					textView.setVisibility(View.VISIBLE);
					textView.setText(attrArray[4]);
				}else{
					textView.setVisibility(View.INVISIBLE);
				}
			}else{
				textView.setVisibility(View.INVISIBLE);
			}
		}
		
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// Margins and size come from the item's rect, so rect (10,20,110,170) gives margins 10 and
		// 20 and a tile 100 wide and 150 high.
		if (localLayoutParams == null) {
			localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		localLayoutParams.leftMargin = paramPageItem.rect.left;
		localLayoutParams.topMargin = paramPageItem.rect.top;
		localLayoutParams.width = paramPageItem.rect.width();
		localLayoutParams.height = paramPageItem.rect.height();
		view.setLayoutParams(localLayoutParams);
		// The click listeners read this tag to find the item this reused tile currently shows.
		view.setTag(paramPageItem);
		return view;
	}

	@Override
	public final void loadPage(int paramInt) {
        // Pages are 1-based. With 45 items, page 2 covers indexes 20 to 39 and page 3 covers 40 to
        // 44. Page 4 would begin at 60, past the end, so status 2 is reported and nothing is laid
        // out.
        int begin = (paramInt - 1) * pageSize;
        if(begin >= items.size()){
        	notifyStatus(2);
        }else{
        	int end = Math.min(paramInt * pageSize, items.size());
        	PageBean bean = PageBean.fromProductItems(items.subList(begin, end));
            layoutBuilder.layout(bean);
            notifyStatus(0);
        }
	}
	
	@Override
	public final void recycleView(View paramView) {
		paramView.setTag(null);
		ImageView localImageView = (ImageView) paramView.findViewById(context.getResources()
				.getIdentifier("img", "id", context.getPackageName()));
		imageLoader.release(localImageView);
	}
	
	public final void setSelectListener(FavoriteSelectListener l){
		selectListener = l;
	}

    @Override
    public final void recycleImages() {
    	for (int i = 0; i < imageViews.size(); i++)
        {
          ImageView localImageView = (ImageView)imageViews.get(i);
          imageLoader.release(localImageView);
        }
	}

    @Override
    public final void updateView(View paramView) {
	}
}
