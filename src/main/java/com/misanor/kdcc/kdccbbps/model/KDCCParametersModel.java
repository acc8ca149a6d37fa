package com.misanor.kdcc.kdccbbps.model;

import android.os.Parcel;

/**
 * A biller parameter the customer entered, such as the consumer number, with its name.
 */
public class KDCCParametersModel extends KDCCPayBillDetailsModel {

    public KDCCParametersModel(String displayName, String value) {
        super(displayName, value);
    }

    public static final Creator<KDCCParametersModel> CREATOR = new Creator<KDCCParametersModel>() {
        public KDCCParametersModel createFromParcel(Parcel in) { return new KDCCParametersModel(in.readString(), in.readString()); }
        public KDCCParametersModel[] newArray(int size) { return new KDCCParametersModel[size]; }
    };
}
