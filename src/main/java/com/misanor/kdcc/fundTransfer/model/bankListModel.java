/*
 * Holds one bank branch record that Gson fills from JSON and that can be parceled between Android
 * components. Several public fields use names that differ from their JSON keys, such as ifscCode
 * for ifsccd and addressLine1 to addressLine3 for addr1 to addr3. The only constructor reads from
 * a Parcel, so other code cannot create an instance with a no-arg constructor.
 */
package com.misanor.kdcc.fundTransfer.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class bankListModel implements Parcelable {
    @SerializedName("ifsccd")
    public String ifscCode;
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("branchName")
    public String branchName;
    @SerializedName("addr1")
    public String addressLine1;
    @SerializedName("addr2")
    public String addressLine2;
    @SerializedName("addr3")
    public String addressLine3;
    @SerializedName("city")
    public String city;
    @SerializedName("state")
    public String state;
    @SerializedName("createdDate")
    public String createdDate;
    @SerializedName("isActive")
    public String isActive;
    @SerializedName("mmid")
    public String mmid;

    /**
     * Reads the eleven strings in the exact order writeToParcel writes them, ifscCode first and
     * mmid last; both methods must change together or values shift into the wrong fields.
     */
    public bankListModel(Parcel in) {
        ifscCode = in.readString();
        bankName = in.readString();
        branchName = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        addressLine3 = in.readString();
        city = in.readString();
        state = in.readString();
        createdDate = in.readString();
        isActive = in.readString();
        mmid = in.readString();
    }

    public static final Creator<bankListModel> CREATOR = new Creator<bankListModel>() {
        @Override
        public bankListModel createFromParcel(Parcel in) {
            return new bankListModel(in);
        }

        @Override
        public bankListModel[] newArray(int size) {
            return new bankListModel[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ifscCode);
        parcel.writeString(bankName);
        parcel.writeString(branchName);
        parcel.writeString(addressLine1);
        parcel.writeString(addressLine2);
        parcel.writeString(addressLine3);
        parcel.writeString(city);
        parcel.writeString(state);
        parcel.writeString(createdDate);
        parcel.writeString(isActive);
        parcel.writeString(mmid);
    }


}
