/*
 * A Parcelable label and value pair. The two subclasses reuse its parcel layout and supply their
 * own CREATOR, so each comes back from a parcel as its own type.
 */
package com.misanor.kdcc.kdccbbps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One labelled row of a bill, as the bank sends it ("displayName", "value") and the bill screens
 * show it.
 */
public class KDCCPayBillDetailsModel implements Parcelable {

    public String displayName, value;

    public KDCCPayBillDetailsModel(String displayName, String value) {
        this.displayName = displayName;
        this.value = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return displayName + ": " + value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as displayName, then value; every CREATOR reads the two strings back in this
        // same order, so swapping them here would swap label and value on restore.
        dest.writeString(displayName);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags are reported.
        return 0;
    }

    public static final Creator<KDCCPayBillDetailsModel> CREATOR = new Creator<KDCCPayBillDetailsModel>() {
        public KDCCPayBillDetailsModel createFromParcel(Parcel in) { return new KDCCPayBillDetailsModel(in.readString(), in.readString()); }
        public KDCCPayBillDetailsModel[] newArray(int size) { return new KDCCPayBillDetailsModel[size]; }
    };
}
