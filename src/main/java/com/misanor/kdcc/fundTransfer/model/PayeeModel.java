/*
 * Holds a payee's code, name and detail as public strings, which callers set directly after the
 * no-arg constructor and which travel through a Parcel.
 */
package com.misanor.kdcc.fundTransfer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayeeModel implements Parcelable {
    public String payeeCode;
    public String payeeName;
    public String payeeDetail;

    public PayeeModel() {

    }

    /**
     * Reads payeeCode, payeeName and payeeDetail in the same order writeToParcel writes them;
     * changing the order on only one side swaps values between fields.
     */
    public PayeeModel(Parcel in) {
        payeeCode = in.readString();
        payeeName = in.readString();
        payeeDetail = in.readString();

    }

    public static final Creator<PayeeModel> CREATOR = new Creator<PayeeModel>() {
        @Override
        public PayeeModel createFromParcel(Parcel in) {
            return new PayeeModel(in);
        }

        @Override
        public PayeeModel[] newArray(int size) {
            return new PayeeModel[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(payeeCode);
        parcel.writeString(payeeName);
        parcel.writeString(payeeDetail);
    }
}
