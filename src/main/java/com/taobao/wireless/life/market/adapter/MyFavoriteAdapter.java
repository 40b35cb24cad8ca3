/*
 * Pages locally stored favorites into editable tiles for the PageManager grid. All favorites are
 * read once at construction, newest first, and loadPage cuts them into pages of 20 for the layout
 * builder. setEditMode stores the edit flag and reports status 3; getItemView and updateView show
 * each tile's delete button only while the flag is on. The changed flag starts false, only
 * markChanged sets it, and isChanged reads it.
 */
package com.taobao.wireless.life.market.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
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

public final class MyFavoriteAdapter extends PageManager{
	private final int pageSize = 20;
	boolean editMode = false;
	boolean changed = false;
	FavoriteChangeListener changeListener;
	List items = new ArrayList();

	public MyFavoriteAdapter(Context context, LayoutBuilder builder) {
		super(context, builder);
		loadItems(items);
	}

	// Removes the favorite behind a product item from the local store
	static void deleteFavorite(MyFavoriteAdapter adapter, PageItem item) {
		// Only type 1 items with at least three comma fields are deleted, matched on the third
		// field; for example, uri 'x,y,123' deletes the row whose favorite_id is 123.
		if (item.type == 1) {
			String[] attrArray = item.uri.split(",");
			if (attrArray.length >= 3) {
				String favoriteId = attrArray[2];
				Uri uri = TbWirelessDataProvider.FAVORITE_URI;
				adapter.context.getContentResolver().delete(uri, "favorite_id=?", new String[] { favoriteId });
			}
		}
	}
	
	/**
	 * Columns are read by position: 0 is the item id, which must parse as a long or Long.valueOf
	 * throws; 1 is the picture URL; 2 is the price scope. The cursor is closed in finally, and a
	 * null cursor leaves the list empty.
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

	/**
	 * Sets the flag and returns true in every case.
	 */
	static boolean markChanged(MyFavoriteAdapter adapter) {
		adapter.changed = true;
		return true;
	}
	
	public final int getItemCount()
	{
		return items.size();
	}
	
	@Override
	public final View getItemView(PageItem paramPageItem,View view) {
		// Listeners are attached only when the tile is first inflated, and the delete listener is
		// bound to this tile view.
		if (view == null) {
			int identifier = context.getResources().getIdentifier("delete_image_item", "layout",
					context.getPackageName());
			view = inflater.inflate(identifier, null);

			ImageView localImageView = (ImageView) view.findViewById(context.getResources()
					.getIdentifier("img", "id", context.getPackageName()));
			imageViews.add(localImageView);
			view.findViewById(context.getResources()
			.getIdentifier("delete", "id", context.getPackageName())).setOnClickListener(new DeleteClickListener(this, view));
			view.setOnClickListener(new MyFavoriteClickListener(this));
		}
		// Only selected items are drawn. For an unselected item the tile stays, with its image
		// hidden (INVISIBLE) and its caption taken out of the layout (GONE).
		if (paramPageItem.selected) {
			View deleteView = view.findViewById(context.getResources()
					.getIdentifier("delete", "id", context.getPackageName()));
			// Set on every bind because a reused tile may still carry the delete button state of
			// its previous item.
			if(editMode)deleteView.setVisibility(View.VISIBLE);
			else deleteView.setVisibility(View.GONE);
			if (paramPageItem.bitmapUrl != null) {
				ImageView localImageView = (ImageView) view.findViewById(context.getResources()
						.getIdentifier("img", "id", context.getPackageName()));
				// Made visible again because an earlier unselected bind of this reused tile may
				// have hidden it.
				localImageView.setVisibility(View.VISIBLE);

				imageLoader.loadImage(paramPageItem.bitmapUrl, localImageView, -1, -1);
			}
			if (paramPageItem.text != null) {
				TextView textView = (TextView) view.findViewById(context.getResources()
						.getIdentifier("text", "id", context.getPackageName()));
				textView.setVisibility(View.VISIBLE);
				String attr = paramPageItem.uri;
				// The fifth comma field is the caption. It is hidden when it is the literal null
				// or missing, so 'a,b,c,d', which has only four fields, hides it.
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
		} else {
			ImageView imageView = (ImageView) view.findViewById(context.getResources()
					.getIdentifier("img", "id", context.getPackageName()));
			imageView.setVisibility(View.INVISIBLE);
			TextView textView = (TextView) view.findViewById(context.getResources()
					.getIdentifier("text", "id", context.getPackageName()));
			textView.setVisibility(View.GONE);
		}
		
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (localLayoutParams == null) {
			localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		localLayoutParams.leftMargin = paramPageItem.rect.left;
		localLayoutParams.topMargin = paramPageItem.rect.top;
		localLayoutParams.width = paramPageItem.rect.width();
		localLayoutParams.height = paramPageItem.rect.height();
		view.setLayoutParams(localLayoutParams);
		view.setTag(paramPageItem);
		return view;
	}

	@Override
	public final void loadPage(int paramInt) {
        // Pages are 1-based pages of 20, so page 1 takes indexes 0 to 19. Once begin reaches the
        // item count, status 2 is reported and nothing is laid out.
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

	public final void setChangeListener(FavoriteChangeListener l){
		changeListener = l;
	}
	
	public final void setEditMode(boolean mode){
		this.editMode = mode;
		// Only the flag changes here; the delete buttons follow it the next time getItemView or
		// updateView runs for a tile.
		notifyStatus(3);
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
		// Toggles only the delete button, and GONE removes it from the layout rather than just
		// hiding it.
		View deleteView = paramView.findViewById(context.getResources()
				.getIdentifier("delete", "id", context.getPackageName()));
		if(editMode)deleteView.setVisibility(View.VISIBLE);
		else deleteView.setVisibility(View.GONE);
	}
	
	public final boolean isEditMode(){
		return editMode;
	}
	
	public final boolean isChanged(){
		return changed;
	}
}
