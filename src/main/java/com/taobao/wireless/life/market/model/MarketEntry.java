package com.taobao.wireless.life.market.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One thread of a circle, as CircleListRequestCallback reads it from threadList, with its
 * attached item if it has one.
 * Plain serializable holder; active starts true and the other flags false.
 */
public final class MarketEntry implements Serializable {

	public String authorNick;
	public String authorPic;

	public String picUrl;
	public String content;
	public int groupId;
	public AttachedItem item;
	public int replyCount;

	public String subject;
	public String title;

	public int favorCount;

	public boolean active = true;
	public boolean master;
	public boolean ownPost;

	public Date createdAt;
	public long threadId;

	public long authorId;
}
