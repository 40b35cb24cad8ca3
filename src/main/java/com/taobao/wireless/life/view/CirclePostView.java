/*
 * Post view built in code. The caller sets an ImageLoader and a listener, calls inflateLayout once
 * with the mode, then bindPost for each post; the child fields stay null until inflateLayout, so
 * it must come before bindPost. clearImages releases both images and loadImages loads them again
 * for the post still bound. Every click goes through onClick, which passes the bound post to one
 * ItemActionListener method chosen by the clicked view.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.wireless.android.image.ImageLoader;
import com.taobao.wireless.life.market.model.MarketEntry;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.wht.chuangyijie.R;

/**
 * One circle thread: author, time, text, picture and reply count. Mode 1 is the thread's own page
 * (a linked item opens from its button), 2 a row of the circle list and 3 a row of one author's
 * list; a row opens its thread, and in mode 2 the avatar opens the author's posts.
 */
public class CirclePostView extends LinearLayout implements View.OnClickListener {
	/**
	 * loadImages and clearImages call it without a null check, so it must be set before bindPost.
	 */
	private ImageLoader imageLoader;
	private ItemActionListener listener;
	/**
	 * Set once by inflateLayout; it decides the click wiring there and whether bindPost shows the
	 * goods link.
	 */
	private int mode;
	private MarketEntry entry;

	private ImageView authorIcon;
	private TextView authorName;
	private View ownerTag;
	private TextView dateTime;
	private TextView content;
	private ImageView picture;
	private View goodsLink;
	private TextView replyCount;

	public CirclePostView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public final void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public final void setListener(ItemActionListener listener) {
		this.listener = listener;
	}

	public final void inflateLayout(int mode) {
		this.mode = mode;
		inflate(getContext(), R.layout.circle_post_view, this);
		authorIcon = (ImageView) findViewById(R.id.post_author_icon);
		authorName = (TextView) findViewById(R.id.post_author_name);
		ownerTag = findViewById(R.id.post_owner_tag);
		dateTime = (TextView) findViewById(R.id.post_date_time);
		content = (TextView) findViewById(R.id.post_content);
		picture = (ImageView) findViewById(R.id.post_picture);
		goodsLink = findViewById(R.id.post_goods_link);
		replyCount = (TextView) findViewById(R.id.post_reply_count);
		// The picture is clickable in every mode.
		picture.setOnClickListener(this);
		// Mode 3 leaves the avatar without a listener, so onClick never reports onAuthorClick
		// there.
		if (mode != 3) {
			authorIcon.setOnClickListener(this);
		}
		// Mode 1 gets no row click and the other modes no goods link click, which fits bindPost
		// showing the link only in mode 1.
		if (mode == 1) {
			goodsLink.setOnClickListener(this);
		} else {
			setOnClickListener(this);
		}
	}

	public final void bindPost(MarketEntry entry) {
		this.entry = entry;
		authorName.setText(entry.authorNick);
		ownerTag.setVisibility(entry.ownPost ? View.VISIBLE : View.GONE);
		// A post without a time hides the time field instead of showing it blank.
		if (entry.createdAt == null) {
			dateTime.setVisibility(View.GONE);
		} else {
			dateTime.setVisibility(View.VISIBLE);
			dateTime.setText(ResourceUtils.formatDate(entry.createdAt));
		}
		content.setText(entry.content);
		// isEmpty also treats text of only spaces as no picture.
		picture.setVisibility(isEmpty(entry.picUrl) ? View.GONE : View.VISIBLE);
		goodsLink.setVisibility(mode == 1 && entry.item != null ? View.VISIBLE : View.GONE);
		replyCount.setText("回复 " + entry.replyCount);
		// Images are loaded after the text fields are filled.
		loadImages();
	}

	public final void loadImages() {
		// Nothing to load before bindPost has run.
		if (entry == null) {
			return;
		}
		if (isEmpty(entry.authorPic)) {
			// With no avatar address, the loader's work on the avatar view is cancelled and the
			// default avatar is set directly.
			imageLoader.cancel(authorIcon);
			authorIcon.setImageResource(R.drawable.circle_default_avatar);
		} else {
			imageLoader.loadImage(entry.authorPic, authorIcon, R.drawable.circle_default_avatar, R.drawable.circle_default_avatar);
		}
		if (isEmpty(entry.picUrl)) {
			imageLoader.release(picture);
		} else {
			// Asks for the 310 by 310 version: a picUrl ending in x.jpg becomes x.jpg_310x310.jpg.
			imageLoader.loadImage(ResourceUtils.getImageUrl(entry.picUrl, 310), picture, R.drawable.datu_loading,
					R.drawable.pic_loading_failed);
		}
	}

	/**
	 * entry is kept, so loadImages can later reload the same post's images.
	 */
	public final void clearImages() {
		imageLoader.release(authorIcon);
		imageLoader.release(picture);
	}

	@Override
	public void onClick(View v) {
		// Clicks before bindPost or without a listener are ignored.
		if (listener == null || entry == null) {
			return;
		}
		if (v == picture) {
			listener.onPictureClick(entry);
		} else if (v == authorIcon) {
			listener.onAuthorClick(entry);
		} else if (v == goodsLink) {
			listener.onGoodsClick(entry);
		} else {
			// Any other view, which is the whole row in modes 2 and 3, opens the post.
			listener.onPostClick(entry);
		}
	}

	private static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
