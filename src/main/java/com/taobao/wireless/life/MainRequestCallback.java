/*
 * Receives the result of the index request for SlidableMainActivity. On success it hides and
 * releases the loading view and any error view, shows the index pages from the response and
 * records the request time. On error it hides the loading view and shows the error view. The error
 * view is looked up and given an ErrorViewListener only while the activity's field is null.
 */
package com.taobao.wireless.life;

import android.view.View;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;
import com.taobao.wireless.life.view.ErrorView;

final class MainRequestCallback extends BizRequestCallback {

    final SlidableMainActivity activity;

    MainRequestCallback(SlidableMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int id, BizResponse response) {
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
            SlidableMainActivity.clearLoadingView(activity);
        }
        if (activity.errorView != null) {
            activity.errorView.setVisibility(View.GONE);
            // Clearing the field means a later error looks the view up again and attaches a fresh
            // listener.
            activity.errorView = null;
        }
        SlidableMainActivity.showIndexPages(activity, response);
        // The time is recorded only after the pages are shown, so a failed request leaves it
        // unchanged.
        activity.setLastRequestTime();
    }

    @Override
    public final void onError(int id, HttpErrorBean data) {
        activity.loadingView.setVisibility(View.GONE);
        if (activity.errorView == null) {
            // The id is resolved by name at run time through getIdentifier, not through a
            // generated constant.
            int errorViewId = activity.getResources().getIdentifier("error_view", "id", activity.getPackageName());
            activity.errorView = (ErrorView) activity.findViewById(errorViewId);
            activity.errorView.setListener(new ErrorViewListener(this));
        }
        activity.errorView.setVisibility(View.VISIBLE);
    }
}
