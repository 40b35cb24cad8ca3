/*
 * Feeds the full-screen image gallery. The constructor copies the source URL list and derives one
 * display URL for each, sized by screen width. getView shows the first bitmap
 * ImageViewer.loadBitmap returns for the display URL, then for sizes 152 and 80, else a
 * placeholder, and in those fallback cases asks its ImageLoader to load the display URL. release
 * frees the loader and empties both lists, so the adapter is unusable afterwards.
 */
package com.taobao.wireless.life;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.taobao.wireless.android.cache.CacheFacade;
import com.taobao.wireless.android.net.HttpFetcher;
import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.image.ImageLoader;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.wht.chuangyijie.R;

import java.util.ArrayList;
import java.util.List;

public final class ImageGalleryAdapter extends BaseAdapter {
    final ImageViewer viewer;
    /**
     * urls and displayUrls keep the same length and order. getCount and getItem read urls; getView
     * reads displayUrls.
     */
    List urls;
    ImageLoader imageLoader;
    List displayUrls;

    public ImageGalleryAdapter(ImageViewer imageViewer, List list) {
        this.viewer = imageViewer;
        // Copied, so later changes to the caller's list do not alter the count.
        this.urls = new ArrayList(list);
        CacheFacade cacheFacade = CacheFacade.instance;
        HttpFetcher httpFetcher = HttpFetcher.instance;
        this.imageLoader = new ImageLoader(true);
        this.displayUrls = new ArrayList();
        for (int i = 0; i < this.urls.size(); i++) {
            int size;
            String str = (String) this.urls.get(i);
            int width = AppConfig.getInstance().screenWidth;
            // Width buckets: above 760 px gives 670, above 360 gives 310, otherwise 250. A 480 px
            // screen therefore gets 310.
            if (width > 760) {
                size = 670;
            } else if (width > 360) {
                size = 310;
            } else {
                size = 250;
            }
            str = ResourceUtils.getImageUrl(str, size);
            // Falls back to the original URL when no sized URL is produced, so each source URL
            // still has exactly one display entry.
            if (TextUtils.isEmpty(str)) {
                this.displayUrls.add(this.urls.get(i));
            } else {
                this.displayUrls.add(str);
            }
        }
    }

    static void release(ImageGalleryAdapter adapter) {
        adapter.imageLoader.release();
        adapter.imageLoader = null;
        adapter.displayUrls.clear();
        adapter.urls.clear();
    }

    private boolean bindImage(ImageView imageView, String str, int i) {
        Bitmap bitmap;
        // A positive size loads the sized variant of the URL; zero or negative loads the URL as
        // given.
        if (i > 0) {
            bitmap = ImageViewer.loadBitmap(ResourceUtils.getImageUrl(str, i));
        } else {
            bitmap = ImageViewer.loadBitmap(str);
        }
        if (bitmap == null) {
            return false;
        }
        try {
            imageView.setImageBitmap(bitmap);
        } catch (OutOfMemoryError e) {
            this.imageLoader.release();
        }
        return true;
    }

    @Override
    public final int getCount() {
        return this.urls.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.urls.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView = (ImageView) view;
        // Builds a new full-size, fit-centre ImageView only when no recycled view is passed in.
        if (imageView == null) {
            imageView = new ImageView(this.viewer);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new Gallery.LayoutParams(-1, -1));
        }
        String str = (String) this.displayUrls.get(i);
        if (!bindImage(imageView, str, -1)) {
            // show a smaller cached size first, else the placeholder, while the full image loads
            if (!bindImage(imageView, str, 152) && !bindImage(imageView, str, 80)) {
                imageView.setImageResource(R.drawable.datu_loading);
            }
            // Reached only when the display URL itself had no bitmap; the loader is asked to fill
            // this same view from that URL.
            this.imageLoader.loadImage(str, imageView);
        }
        return imageView;
    }
}
