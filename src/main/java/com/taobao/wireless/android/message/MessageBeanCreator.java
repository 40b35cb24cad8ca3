/*
 * Parcelable creator that rebuilds a MessageBean through its Parcel constructor and allocates
 * typed MessageBean arrays.
 */
package com.taobao.wireless.android.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从Parcel还原MessageBean
 */
final class MessageBeanCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new MessageBean(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MessageBean[size];
    }
}
