/*
 * Parcelable creator that restores a BizRequest by reading its parameters as a map and copying
 * them into a TreeMap, which keeps keys in sorted order.
 */
package com.taobao.wireless.android.net;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TreeMap;

final class BizRequestCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel in) {
		BizRequest request = new BizRequest();
		request.params = new TreeMap(in.readHashMap(BizRequest.class.getClassLoader()));
		return request;
	}

	public final Object[] newArray(int size) {
		return new BizRequest[size];
	}
}
