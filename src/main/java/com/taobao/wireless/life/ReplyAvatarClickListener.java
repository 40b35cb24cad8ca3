/*
 * Opens the list of the user who wrote one reply when that reply's avatar is tapped, through the
 * adapter's shared helper.
 */
package com.taobao.wireless.life;

import android.view.View;

import com.taobao.wireless.life.market.model.CircleReply;

final class ReplyAvatarClickListener
    implements android.view.View.OnClickListener
{

    ReplyAvatarClickListener(ReplyListAdapter adapter, CircleReply circlereply)
    {
        this.adapter = adapter;
        reply = circlereply;
    }

    @Override
    public final void onClick(View view)
    {
        // The numeric user id becomes text by appending it to an empty string.
        ReplyListAdapter.openUserCircleList(adapter, (new StringBuilder()).append("").append(reply.replyUserId).toString(), reply.replyUserNick);
    }

    final ReplyListAdapter adapter;
    final CircleReply reply;
}
