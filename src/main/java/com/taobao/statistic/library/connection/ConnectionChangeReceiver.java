/*
 * Broadcast receiver that tells registered listeners when the device's network type pair changes.
 * init records the current pair from NetworkUtils as a baseline and reports it at once. onReceive
 * fetches the pair again and notifies only when either element differs from the stored one, then
 * stores the new pair. Listeners must be added before init to get the initial report.
 */
package com.taobao.statistic.library.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.statistic.Logger;
import com.taobao.statistic.util.NetworkUtils;

import java.util.Vector;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	private Vector listeners= new Vector();
	/**
	 * Last pair reported to listeners, as two strings logged as access type and subtype; while it
	 * is null, any available network counts as a change.
	 */
	private String[] lastNetworkInfo=null;
	
	/**
	 * 添加网络变化的监听器
	 */
	public ConnectionChangeReceiver addListener(OnConnectionChangeListener listener){
		if(listener!=null){
			// Duplicates are skipped, so a listener added twice is still notified once per change.
			if(!listeners.contains(listener))listeners.add(listener);
		}
		return this;
	}
	
	/**
	 * 
	 * 初始化：
	 * 当正确的注册Receiver后，也要调用该函数以获取当前手机的网络状态信息。
	 * 否则第一次的网络变化不会通知改监听器（当网络存在时）
	 */
	public void init(Context context){
		if(context!=null){
			lastNetworkInfo = NetworkUtils.getNetworkInfo(context);
			if(lastNetworkInfo!=null){
				for(OnConnectionChangeListener l :(Vector<OnConnectionChangeListener>)listeners){
					l.onConnectionChange(context, lastNetworkInfo[0], lastNetworkInfo[1]);
				}
			}
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(context!=null){
			// With no network available nothing is reported and the baseline is kept, so
			// reconnecting to the same type produces no notification.
			if(NetworkUtils.isNetworkAvailable(context)){
				String[] netInfo = NetworkUtils.getNetworkInfo(context);
				if(netInfo!=null&&(lastNetworkInfo==null||!lastNetworkInfo[0].equals(netInfo[0])||!lastNetworkInfo[1].equals(netInfo[1]))){
					Logger.debug("onConnectionChange","Access:"+netInfo[0]+"  Access_SubType:"+netInfo[1]);
					for(OnConnectionChangeListener l :(Vector<OnConnectionChangeListener>)listeners){
						l.onConnectionChange(context, netInfo[0], netInfo[1]);
					}
					// Stored only after every listener has run.
					lastNetworkInfo = netInfo;
				}
			}
		}
	}
	
}
