/*
 * Feeds the circle thread list: with no entries it shows a single full-height empty-state row
 * inviting the first post, otherwise one CirclePostView per entry. Post views are created only
 * when no recycled view is offered, get wired to the activity's image loader and listener, and are
 * tracked through weak references in the activity's postViewRefs. Each data change also tells the
 * activity whether any entries exist, so it can set up its publish button before the list redraws.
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

final class CircleListAdapter extends BasePostAdapter {
    final CircleListActivity listActivity;

    CircleListAdapter(CircleListActivity circleListActivity) {
        super(circleListActivity);
        this.listActivity = circleListActivity;
    }

    /**
     * An empty list still reports one row so the empty-state view has a place: no entries give 1,
     * three entries give 3.
     */
    public final int getCount() {
        int count = this.items.size();
        if (count == 0) {
            return 1;
        }
        return count;
    }

    /**
     * Type 1 is the empty state and 2 a post row; the type depends only on whether the list is
     * empty, never on the index.
     */
    public final int getItemViewType(int index) {
        return this.items.size() == 0 ? 1 : 2;
    }

    /**
     * View types must lie below this count, so 3 is the least that admits type 2.
     */
    public final int getViewTypeCount() {
        return 3;
    }

    public final View getView(int index, View convertView, ViewGroup viewGroup) {
        switch (getItemViewType(index)) {
            case 1:
                if (convertView == null) {
                    Context context = viewGroup.getContext();
                    convertView = new FrameLayout(context);
                    ErrorView errorView = new ErrorView(context);
                    FrameLayout f = (FrameLayout) convertView;
                    // The empty-state view is as tall as the screen minus the top bar, so it fills
                    // the visible list area.
                    f.addView(errorView, -1, ResourceUtils.getScreenHeight(context) - this.listActivity.getResources().getDimensionPixelSize(R.dimen.top_bar_height));
                    errorView.setText("哇，恭喜你第一个发现这里，赶快跟大家打个招呼吧！可以上传美图！还能分享喜欢的宝贝哦！");
                    errorView.setImage(this.listActivity.getResources().getDrawable(R.drawable.error_no_circle), ResourceUtils.dpToPx(context, 80.0f));
                    errorView.setSingleButton(true, "说两句吧");
                    errorView.setLeftButton(false, "");
                    errorView.setRightButton(false, "");
                    // Its single button opens the new-post screen through OpenPostClickListener.
                    errorView.setListener(new OpenPostClickListener(this));
                    break;
                }
                break;
            case 2:
                if (convertView == null) {
                    convertView = new CirclePostView(viewGroup.getContext());
                    ((CirclePostView) convertView).setImageLoader(this.listActivity.imageLoader);
                    ((CirclePostView) convertView).setListener(this.listActivity.loadMoreListener);
                    ((CirclePostView) convertView).inflateLayout(2);
                    // Weak references let the activity reach the created views without keeping
                    // them alive after the list drops them.
                    this.listActivity.postViewRefs.add(new WeakReference(convertView));
                }
                // A recycled view skips the setup above and is only rebound to the entry at this
                // index.
                MarketEntry entry = (MarketEntry) this.items.get(index);
                // An entry is the user's own post when its authorId matches the current user.
                entry.ownPost = entry.authorId == this.listActivity.currentUserId;
                ((CirclePostView) convertView).bindPost(entry);
                break;
            default:
                convertView = null;
                break;
        }
        return convertView;
    }

    public final void notifyDataSetChanged() {
        boolean hasComments = true;
        CircleListActivity circleListActivity = this.listActivity;
        // The publish button is told whether any entries exist before the list redraws.
        if (this.items == null || this.items.size() <= 0) {
            hasComments = false;
        }
        circleListActivity.setupPublishButton(hasComments);
        super.notifyDataSetChanged();
    }
}
