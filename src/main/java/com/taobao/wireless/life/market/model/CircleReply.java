package com.taobao.wireless.life.market.model;

import java.util.Date;

/**
 * One reply of a circle thread, as ReplyPageLoader reads it from threadReplyList.
 */
public final class CircleReply {
	public String replyUserNick;
	public String replyUserPic;
	public String content;
	public Date createdAt;
	public long replyId;
	public long replyUserId;
}
