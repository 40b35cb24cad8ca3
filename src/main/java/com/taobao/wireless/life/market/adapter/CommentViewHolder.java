package com.taobao.wireless.life.market.adapter;

import android.widget.TextView;

/**
 * The views of one comment row, kept in the row's tag.
 */
final class CommentViewHolder {
	TextView content;
	TextView userName;
	TextView issueTime;
}
