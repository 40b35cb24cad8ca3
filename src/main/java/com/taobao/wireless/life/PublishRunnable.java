package com.taobao.wireless.life;

import android.content.Intent;

/**
 * Starts the new-post screen from the activity of the click listener it holds.
 */
final class PublishRunnable
    implements Runnable
{

    PublishRunnable(PublishClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        Intent intent = new Intent();
        intent.setClass(listener.activity.getApplicationContext(), CircleNewPostActivity.class);
        listener.activity.startActivity(intent);
    }

    final PublishClickListener listener;
}
