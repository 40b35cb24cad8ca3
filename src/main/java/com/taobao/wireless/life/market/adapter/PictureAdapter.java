/*
 * Supplies one square ImageView per picture address to the detail page and loads each picture
 * through its own ImageLoader, with a failure drawable looked up by name. The size is a static
 * value set through setImageSize, so it must be set before the first view is created. Views the
 * list recycles keep the size they were built with.
 */
package com.taobao.wireless.life.market.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.wireless.android.image.ImageLoader;
import com.taobao.wireless.life.market.CommodityInforActivity;
import com.taobao.wireless.life.market.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a product on its detail page, each a square of imageSize pixels. An item
 * without itemImgs shows its main picture. Each picture view carries its position as its tag for
 * the click listener.
 */
public final class PictureAdapter extends BaseAdapter {
	/**
	 * Shared by every instance; it stays 0 until setImageSize is called, which gives zero-size
	 * views.
	 */
	private static int imageSize;

	final CommodityInforActivity activity;
	List<String> pictures;
	private ImageLoader loader = new ImageLoader(true);
	private View.OnClickListener pictureClickListener;

	public PictureAdapter(CommodityInforActivity activity, ProductItem product) {
		this.activity = activity;
		this.pictures = product.getItemImages();
		if (pictures == null || pictures.isEmpty()) {
			pictures = new ArrayList<String>();
			pictures.add(product.getPicUrl());
		}
	}

	public static void setImageSize(int size) {
		imageSize = size;
	}

	public final void setOnPictureClickListener(View.OnClickListener listener) {
		this.pictureClickListener = listener;
	}

	/**
	 * The picture addresses, in display order.
	 */
	public final List<String> getPictures() {
		return pictures;
	}

	@Override
	public final int getCount() {
		return pictures.size();
	}

	@Override
	public final Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
		}
		// The tag is set again on every bind because a recycled view may still carry another
		// position.
		imageView.setTag(Integer.valueOf(position));
		imageView.setOnClickListener(pictureClickListener);
		// Looked up by name on each bind; getIdentifier gives 0 when no drawable of that name
		// exists.
		int failedImage = activity.getResources().getIdentifier("pic_loading_failed", "drawable",
				activity.getPackageName());
		loader.loadImage(pictures.get(position), imageView, 0, failedImage);
		return imageView;
	}
}
