package com.netease.cloudalbum.update;

import android.os.Parcel;
import android.os.Parcelable;

final class ProgressInfoCreator implements Parcelable.Creator<ProgressInfo> {
    /**
     * Creates and return a new ProgressInfo object which have the same attributes values as the input Parcel object.
     * @param parcel a ProgressInfo object passed in the form of a Parcel object.
     * @return a new ProgressInfo object.
     */
    public ProgressInfo createProgressInfo(Parcel parcel) {
        return new ProgressInfo(parcel);
    }

    @Override
    public ProgressInfo createFromParcel(Parcel parcel) {
        return createProgressInfo(parcel);
    }

    @Override
    public ProgressInfo[] newArray(int size) {
        return new ProgressInfo[size];
    }
}
