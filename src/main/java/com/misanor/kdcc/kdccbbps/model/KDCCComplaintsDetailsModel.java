package com.misanor.kdcc.kdccbbps.model;

import android.os.Parcel;

/**
 * One labelled detail of a biller complaint, such as "Complaint Id" or "Complaint Status".
 */
public class KDCCComplaintsDetailsModel extends KDCCPayBillDetailsModel {

    public KDCCComplaintsDetailsModel(String displayName, String value) {
        super(displayName, value);
    }

    public static final Creator<KDCCComplaintsDetailsModel> CREATOR = new Creator<KDCCComplaintsDetailsModel>() {
        public KDCCComplaintsDetailsModel createFromParcel(Parcel in) { return new KDCCComplaintsDetailsModel(in.readString(), in.readString()); }
        public KDCCComplaintsDetailsModel[] newArray(int size) { return new KDCCComplaintsDetailsModel[size]; }
    };
}
