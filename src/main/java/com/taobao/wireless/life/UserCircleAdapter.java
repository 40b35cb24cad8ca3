/*
 * Supplies the rows of a user's post list in UserCircleListActivity. With no posts it reports one
 * placeholder row, an ErrorView sized to the screen below the top bar, whose text depends on
 * whether the list belongs to the viewer. Otherwise each row is a CirclePostView bound to a
 * MarketEntry. Each new post view gets the activity's image loader and listener and is tracked in
 * the activity through a weak reference.
 */
package com.taobao.wireless.life;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.wireless.life.market.model.MarketEntry;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.life.view.CirclePostView;
import com.taobao.wireless.life.view.ErrorView;
import com.taobao.wireless.wht.chuangyijie.R;

import java.lang.ref.WeakReference;

final class UserCircleAdapter extends BasePostAdapter {

    final UserCircleListActivity userListActivity;

    UserCircleAdapter(UserCircleListActivity activity) {
        super(activity);
        this.userListActivity = activity;
    }

    @Override
    public final int getCount() {
        // An empty list still reports one row so the placeholder can be shown: 0 items gives a
        // count of 1, and 5 items gives 5.
        int count = items.size();
        if (count == 0)
            count++;
        return count;
    }

    // Type 1 is the empty-list placeholder, type 2 a post.
    @Override
    public final int getItemViewType(int position) {
        if (position == 0 && items.size() == 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public final int getViewTypeCount() {
        // Android requires every view type to be below this count; the types used are 1 and 2, so
        // 3 covers both.
        return 3;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MarketEntry info;
        switch (getItemViewType(position)) {
            case 1:
                if (convertView == null) {
                    Context context = parent.getContext();
                    FrameLayout frame = new FrameLayout(context);
                    ErrorView layout = new ErrorView(context);
                    // Width -1 is MATCH_PARENT. The height is the screen height minus the top bar
                    // height, so the placeholder fills the area under the bar.
                    frame.addView(layout, -1, ResourceUtils.getScreenHeight(context)
                            - userListActivity.getResources().getDimensionPixelSize(R.dimen.top_bar_height));
                    // currentUserId is turned into a string by concatenation before it is compared
                    // with authorId; a match means the viewer is looking at their own list.
                    if (userListActivity.authorId.equals("" + userListActivity.currentUserId))
                        layout.setText("亲，你还没有发表过任何内容哦！");
                    else
                        layout.setText("TA太懒了！还没有发表过任何内容哦！");
                    layout.setImage(userListActivity.getResources().getDrawable(R.drawable.error_no_circle),
                            ResourceUtils.dpToPx(context, 80f));
                    // Both buttons are turned off, so the placeholder offers no actions.
                    layout.setRightButton(false, "");
                    layout.setLeftButton(false, "");
                    view = frame;
                } else {
                    view = convertView;
                }
                break;
            case 2:
                CirclePostView postView;
                if (convertView == null) {
                    postView = new CirclePostView(parent.getContext());
                    postView.setImageLoader(userListActivity.imageLoader);
                    postView.setListener(userListActivity.loadMoreListener);
                    postView.inflateLayout(3);
                    // Weak references let the activity reach the views it created without keeping
                    // them alive.
                    userListActivity.postViewRefs.add(new WeakReference<CirclePostView>(postView));
                    view = postView;
                } else {
                    view = convertView;
                }
                info = (MarketEntry) items.get(position);
                // ownPost is set from the author id each time the row is bound, before bindPost
                // reads the entry.
                info.ownPost = info.authorId == userListActivity.currentUserId;
                postView = (CirclePostView) view;
                postView.bindPost(info);
                break;
            default:
                // getItemViewType returns only 1 or 2, so this branch is not reached.
                view = null;
                break;
        }
        return view;
    }
}
