/*
 * Parcelable creator that restores an EPredefinedMessagesType from the int in a Parcel.
 */
package com.lannevan.callmanager.adapters;

import android.os.Parcel;
import android.os.Parcelable;

class PredefinedMessagesTypeCreator implements Parcelable.Creator<SendMessageOptionsAdapter.EPredefinedMessagesType>
{
	@Override
    public SendMessageOptionsAdapter.EPredefinedMessagesType createFromParcel(Parcel in){
        // The int is used as an index into values(). The writer must store the ordinal, and an
        // out-of-range int throws ArrayIndexOutOfBoundsException.
        return SendMessageOptionsAdapter.EPredefinedMessagesType.values()[in.readInt()];
    }

    @Override
    public SendMessageOptionsAdapter.EPredefinedMessagesType[] newArray(int size){
        return new SendMessageOptionsAdapter.EPredefinedMessagesType[size];
    }
}
