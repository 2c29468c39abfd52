/*
 * Recreates EDataUpdateTypes values and arrays from a Parcel for the Parcelable machinery.
 */
package com.lannevan.callmanager.utilities;

import android.os.Parcel;
import android.os.Parcelable;

class EDataUpdateTypesCreator implements Parcelable.Creator {

	public ComponentsRefresherUtil.EDataUpdateTypes[] createArray(int size) {
		return new ComponentsRefresherUtil.EDataUpdateTypes[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return parseEnum(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public ComponentsRefresherUtil.EDataUpdateTypes parseEnum(Parcel parcel){
		// The parcelled int is used as the ordinal; a value outside values() throws
		// ArrayIndexOutOfBoundsException.
		return ComponentsRefresherUtil.EDataUpdateTypes.values()[parcel.readInt()];
	}
}
