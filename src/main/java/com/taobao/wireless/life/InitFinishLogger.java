/*
 * Receives the TBS statistics initialization callback and writes its result code to the info log
 * under the tag "onFinish".
 */
package com.taobao.wireless.life;

import android.util.Log;

import com.taobao.statistic.TBS;

final class InitFinishLogger implements TBS.OnInitFinishListener {
	
	final SlidableMainActivity activity;  
    
	InitFinishLogger(SlidableMainActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onFinish(int code) {
        // Concatenating with "" turns the int code into a String for Log.i; nothing else reacts to
        // the code's value.
        Log.i("onFinish", "" + code);
    }
}
