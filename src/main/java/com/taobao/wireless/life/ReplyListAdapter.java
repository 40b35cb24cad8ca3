/*
 * Feeds the detail screen's list. Position 0 shows the post and each later position shows one
 * reply, so the row count is always one more than the reply count. Replies arrive through
 * addReply, which drops repeats by reply id, and the post and total come through setPost and
 * setTotalCount; reset clears all three. getView builds rows with the activity's image loader and
 * registers the views it creates on the activity through weak references.
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.wireless.life.market.model.CircleReply;
import com.taobao.wireless.life.market.model.MarketEntry;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.life.view.CirclePostView;
import com.taobao.wireless.wht.chuangyijie.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class ReplyListAdapter extends BaseAdapter
{
    private MarketEntry post;

    /**
     * Holds CircleReply objects in arrival order, and row i shows entry i - 1.
     */
    private ArrayList replies;

    private int totalCount;

    ReplyListAdapter(CircleItemActivity activity)
    {
        post = null;
        replies = new ArrayList();
        totalCount = 0;
        this.activity = activity;
    }

    /**
     * Shared by the post's author action and each reply's avatar action. The id and nick are
     * passed on unchanged as extras.
     */
    static void openUserCircleList(ReplyListAdapter adapter, String authorId, String authorNick)
    {
        Intent intent = new Intent();
        intent.setClass(adapter.activity.getApplicationContext(), UserCircleListActivity.class);
        intent.putExtra("list_author_id", authorId);
        intent.putExtra("list_author_nick", authorNick);
        adapter.activity.startActivity(intent);
    }

    public final void reset()
    {
        replies.clear();
        totalCount = 0;
        post = null;
    }

    public final void setTotalCount(int newTotalCount)
    {
        totalCount = newTotalCount;
        // Also writes the count into the post itself, so setPost must be called first or this line
        // throws on a null post.
        post.replyCount = newTotalCount;
    }

    public final void setPost(MarketEntry newPost)
    {
        post = newPost;
    }

    /**
     * Appends only when no stored reply has the same replyId. For example, with ids 5 and 7
     * stored, a reply with id 7 is skipped and one with id 9 is added.
     */
    public final void addReply(CircleReply circlereply)
    {
        int i = replies.size();
        boolean flag = false;
        int j = 0;
        do
        {
            if(j >= i)
                break;
            if(((CircleReply)replies.get(j)).replyId == circlereply.replyId)
            {
                flag = true;
                break;
            }
            j++;
        } while(true);
        if(!flag)
            replies.add(circlereply);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final int getViewTypeCount()
    {
        return 4;
    }

    @Override
    public final int getItemViewType(int i)
    {
        // Row 0 gets its own type, so a recycled view handed back for it is always a
        // CirclePostView.
        return i != 0 ? 2 : 1;
    }

    @Override
    public final int getCount()
    {
        return replies.size() + 1;
    }

    @Override
    public final Object getItem(int i)
    {
        // Every position returns the post, reply rows included.
        return post;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View result;
        if(i == 0)
        {
            // Position 0 shows the post itself
            if(view == null)
            {
                result = new CirclePostView(viewgroup.getContext());
                ((CirclePostView)result).setImageLoader(activity.imageLoader);
                ((CirclePostView)result).inflateLayout(1);
                ((CirclePostView)result).setListener(new PostClickListener(this));
                // The activity keeps only a weak reference to the post view, so it does not hold
                // the view alive.
                activity.postViewRef = new WeakReference<>((CirclePostView)result);
            } else
            {
                result = view;
            }
            ((CirclePostView)result).bindPost(post);
        } else
        {
            CircleReply circlereply = (CircleReply)replies.get(i - 1);
            if(view == null)
            {
                view = View.inflate(activity, R.layout.circle_post_reply_view, null);
                // Only newly inflated reply rows are registered, so each row view is added once.
                activity.imageViewRefs.add(new WeakReference(view));
            }
            // Bound on every call since rows are recycled for other replies
            view.findViewById(R.id.author_icon).setOnClickListener(new ReplyAvatarClickListener(this, circlereply));
            ((TextView)view.findViewById(R.id.author_name_text)).setText(circlereply.replyUserNick);
            if(circlereply.replyUserPic == null || circlereply.replyUserPic.trim().equals(""))
            {
                ImageView imageview1 = (ImageView)view.findViewById(R.id.author_icon);
                // Cancelling first stops a load started for an earlier reply in this recycled row
                // from replacing the default avatar.
                activity.imageLoader.cancel(imageview1);
                imageview1.setImageResource(R.drawable.circle_default_avatar);
            } else
            {
                activity.imageLoader.loadImage(circlereply.replyUserPic, (ImageView)view.findViewById(R.id.author_icon));
            }
            // With no parsed date the field is hidden.
            if(circlereply.createdAt == null)
                view.findViewById(R.id.post_reply_date_time).setVisibility(View.GONE);
            else
            {
                view.findViewById(R.id.post_reply_date_time).setVisibility(View.VISIBLE);
                ((TextView)view.findViewById(R.id.post_reply_date_time)).setText(ResourceUtils.formatDate(circlereply.createdAt));
            }
            ((TextView)view.findViewById(R.id.post_reply_content)).setText(circlereply.content);
            view.setTag(circlereply);
            result = view;
        }
        return result;
    }

    final CircleItemActivity activity;
}
