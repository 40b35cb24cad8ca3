/*
 * Slideshow banner that puts one ImageView per image URL into a ViewFlipper and advances it on a
 * timer. addImages creates and loads the views and starts auto-play once there is more than one
 * slide. startAutoPlay queues message 1 on a FlipperHandler, and when a slide's out animation
 * ends, onAnimationEnd queues the next one. The views are also kept in a map by URL so they can be
 * released, cancelled, reloaded or loaded again through the shared static ImageLoader. Clicks
 * report the slide's tag to the PageSelectListener.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.taobao.wireless.android.cache.CacheRouter;
import com.taobao.wireless.android.image.ImageLoader;
import com.taobao.wireless.android.net.HttpFetcher;
import com.taobao.wireless.life.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 幻灯片视图
 * 
 */
public class ShowCaseFlipper extends RelativeLayout implements View.OnClickListener,
		Animation.AnimationListener {
	ViewFlipper flipper;
	Context context;
	Handler handler;

	private final int minSlides = 1; //自动播放所需超过的幻灯片数量
	boolean autoPlay = false;
	boolean running = true;
	int index; //当前所在的幻灯片
	int count; //幻灯片总数量
	int intervalMs = 4000; //滚动间隔毫秒数
	private int pendingCount = 0;

	Animation inAnimation;
	Animation outAnimation;
	private static ImageLoader imageLoader;
	private float lastX = -1;
	private float lastY = -1;
	/**
	 * Keyed by URL: a repeated URL replaces the earlier entry, so only the last view for it is
	 * reached by the recycle, cancel, reload and load loops.
	 */
	private Map imageViews = new HashMap();
	PageSelectListener listener;

	static {
		CacheRouter.getInstance();
		HttpFetcher fetcher = HttpFetcher.instance;
		imageLoader = new ImageLoader();
	}

	public ShowCaseFlipper(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.context = context;
		handler = new FlipperHandler(this);
		// The new slide enters from one parent height above and the old one leaves one parent
		// height downward, each over 500 ms.
		inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
				Animation.RELATIVE_TO_PARENT, 0.0F,
				Animation.RELATIVE_TO_PARENT, -1.0F,
				Animation.RELATIVE_TO_PARENT, 0.0F);
		inAnimation.setDuration(500);
		outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
				Animation.RELATIVE_TO_PARENT, 0.0F,
				Animation.RELATIVE_TO_PARENT, 0.0F,
				Animation.RELATIVE_TO_PARENT, 1.0F);
		outAnimation.setDuration(500);
		// Only the out animation has this listener, so the timer is rearmed once per slide change.
		outAnimation.setAnimationListener(this);
	}

	public final void recycleImages() { //回收图片
		Set entry = imageViews.entrySet();
		ImageView view;
		for (Iterator i = entry.iterator(); i.hasNext();) {
			view = (ImageView) ((Entry) i.next()).getValue();
			imageLoader.release(view);
		}
	}

	public final void setListener(PageSelectListener listener) {
		this.listener = listener;
	}

	public final void addImages(ArrayList images) {
		int size = images.size();
		count += size;
		String url;
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(context);//dynamically created imageview
			imageView.setBackgroundResource(getContext().getResources().getIdentifier(
	                "browse_loading_bg", "drawable", getContext().getPackageName()));
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			url = (String)images.get(i);
			imageLoader.loadImage(url, imageView, 0, 0); //加载图片
			flipper.addView(imageView);
			imageView.setOnClickListener(this);
			// The tag is the image's position in the list given to this call, and onClick passes
			// it on.
			imageView.setTag(i);
			imageViews.put(url, imageView);
		}
		if(count > 1)
			this.startAutoPlay(); //启动自动播放
	}

	public final void cancelLoading() {
		Set entry = imageViews.entrySet();
		ImageView view;
		for (Iterator i = entry.iterator(); i.hasNext();) {
			view = (ImageView) ((Entry) i.next()).getValue();
			imageLoader.cancel(view);
		}
	}

	public final void reloadImages() {
		Entry entry;
		// The update clause runs after the body, so entry is assigned before reload uses it.
		for (Iterator it = imageViews.entrySet().iterator(); it.hasNext(); imageLoader
				.reload(((ImageView) entry.getValue()))) {
			entry = (Entry) it.next();
		}
	}

	public final void loadImages() {
		Entry entry;
		ImageView view;
		// Same order as above: the body sets entry and view before the update clause loads them.
		for (Iterator it = imageViews.entrySet().iterator(); it.hasNext(); imageLoader
				.loadImage((String) entry.getKey(), view, -1, -1)) {
			entry = (Entry) it.next();
			view = (ImageView) entry.getValue();
		}
	}

	public final void clearViews() {
		flipper.removeAllViews();
		// Only the slide count is reset; index and the URL map keep their values.
		count = 0;
	}

	public final void showNext() {
		if (count != 1) {
			// With 3 slides, index 2 wraps to 0.
			index = (index + 1) % count;
			flipper.setInAnimation(inAnimation);
			flipper.setOutAnimation(outAnimation);
			flipper.setDisplayedChild(index);
		}
	}

	public final void startAutoPlay() {
		if (count > minSlides) {
			// Clearing any pending message first keeps repeated calls from queuing more than one
			// message 1.
			stopAutoPlay();
			handler.sendEmptyMessageDelayed(1, intervalMs); //设置幻灯片自动滚动定时器
		}
	}

	public final void stopAutoPlay() { //清理自动滚动定时器
		if (handler.hasMessages(1)) {
			handler.removeMessages(1);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		flipper = (ViewFlipper) findViewById(ResourceUtils.getId(context,
				"showCase"));
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		startAutoPlay();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		return true; //消费幻灯片区域内的所有触摸事件
	}

	@Override
	public void onClick(View v) {
		if(listener != null) {
			listener.onPageSelected((Integer) v.getTag());
		}
	}
}
