/*
 * Keeps a reference to the main activity for the session callbacks it implements.
 */
package com.taobao.wireless.life;

import com.taobao.wireless.android.session.SessionCallback;

 final class SessionListener implements SessionCallback {

	final SlidableMainActivity activity;

	SessionListener(SlidableMainActivity activity) {
		this.activity = activity;
	}
}
