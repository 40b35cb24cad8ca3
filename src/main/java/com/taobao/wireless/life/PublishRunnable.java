package com.taobao.wireless.life;

import android.content.Intent;

/**
 * Starts the new-post screen. The field named activity holds the click listener, whose own
 * activity does the launching.
 */
final class PublishRunnable
    implements Runnable
{

    PublishRunnable(PublishClickListener activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        Intent intent = new Intent();
        intent.setClass(activity.activity.getApplicationContext(), CircleNewPostActivity.class);
        activity.activity.startActivity(intent);
    }

    final PublishClickListener activity;
}
