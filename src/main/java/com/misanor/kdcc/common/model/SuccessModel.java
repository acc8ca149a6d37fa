/*
 * Carries everything a success receipt needs between screens as a Parcelable: response and view
 * types, a title flag, message, title, reference number and labelled rows. Each row pairs a Fields
 * constant, whose label is the displayed text, with a value. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order, and enum values travel as
 * their constant names.
 */
package com.misanor.kdcc.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.misanor.kdcc.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * What the success screen shows after a completed request: a message, a title, the reference
 * number and a list of labelled rows.
 */
public class SuccessModel implements Parcelable {

    /**
     * Row labels.
     */
    public enum Fields {
        /**
         * Several constants share a label (CHANNEL1 to CHANNEL3 all show "Channel"); they stay
         * distinct in a Parcel because the constant name is written, not the label.
         */
        ACCOUNT_NUMBER("Account Number"), DEPOSIT_NUMBER("Deposit Number"), AMOUNT("Amount"),
        DATE_AND_TIME("Date and Time"), DATE("Date"), PAYEE_TYPE("Payee Type"), PAYEE_NAME("Payee Name"),
        PAYEE_NICK_NAME("Payee Nick Name"), ACCOUNT_TYPE("Account Type"), IFSC_CODE("IFSC Code"), MMID("MMID"),
        MOBILE_NUMBER("Mobile Number"), BILLER_ID("Biller ID"), BILLER_NAME("Biller Name"),
        CONSUMER_MOBILE_NO("Consumer Mobile No"), COMPLAINT_ID("Complaint ID"), COMPLAINT_STATUS("Complaint Status"),
        COMPLAINT_REASON("Complaint Reason"), COMPLAINT_DESCRIPTION("Complaint Description"),
        PAYMENT_DESCRIPTION("Payment Description"), ATM_WITHDRAW_LIMIT("ATM Withdrawal Limit"),
        POS_LIMIT("POS Limit"), ECOM_LIMIT("E-Commerce Limit"), CHANNEL1("Channel"), CHANNEL2("Channel"),
        CHANNEL3("Channel"), CHANNELACTION1("Status"), CHANNELACTION2("Status"), CHANNELACTION3("Status");

        public final String label;

        Fields(String label) {
            this.label = label;
        }
    }

    /**
     * One labelled row. Detail, DetailItem and ReceiptItem are the names the screens use for it.
     */
    public static class FieldItem implements Parcelable {
        public final Fields field;
        public final String value;

        public FieldItem(Fields field, String value) {
            this.field = field;
            this.value = value;
        }

        /**
         * Reads in the order writeToParcel writes: the constant name, turned back by valueOf, then
         * the value; a name that matches no constant makes valueOf throw IllegalArgumentException.
         */
        protected FieldItem(Parcel in) {
            this(Fields.valueOf(in.readString()), in.readString());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(field.name());
            dest.writeString(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<FieldItem> CREATOR = new Creator<FieldItem>() {
            public FieldItem createFromParcel(Parcel in) { return new FieldItem(in); }
            public FieldItem[] newArray(int size) { return new FieldItem[size]; }
        };
    }

    /**
     * Detail, DetailItem and ReceiptItem add nothing to FieldItem, and rows are read back through
     * FieldItem.CREATOR, so after a trip through a Parcel each comes back as a plain FieldItem.
     */
    public static class Detail extends FieldItem {
        public Detail(Fields field, String value) { super(field, value); }
    }

    public static class DetailItem extends FieldItem {
        public DetailItem(Fields field, String value) { super(field, value); }
    }

    public static class ReceiptItem extends FieldItem {
        public ReceiptItem(Fields field, String value) { super(field, value); }
    }

    public final Constants.ResponseTypeTag responseType;
    public final Constants.SuccessViewType viewType;
    public final boolean showTitle;
    public final String message, title, rrn;
    public final ArrayList<FieldItem> items;

    /**
     * Passes a null title, so the success screen shows its default title text whenever showTitle
     * is true.
     */
    public SuccessModel(Constants.ResponseTypeTag responseType, Constants.SuccessViewType viewType, boolean showTitle,
                        String message, String rrn, List<? extends FieldItem> items) {
        this(responseType, viewType, showTitle, message, null, rrn, items);
    }

    /**
     * The title is always shown here; a null title also gets the default text.
     */
    public SuccessModel(Constants.ResponseTypeTag responseType, Constants.SuccessViewType viewType, String message,
                        String title, String rrn, List<? extends FieldItem> items) {
        this(responseType, viewType, true, message, title, rrn, items);
    }

    private SuccessModel(Constants.ResponseTypeTag responseType, Constants.SuccessViewType viewType, boolean showTitle,
                         String message, String title, String rrn, List<? extends FieldItem> items) {
        this.responseType = responseType;
        this.viewType = viewType;
        this.showTitle = showTitle;
        this.message = message;
        this.title = title;
        this.rrn = rrn;
        // The rows are copied, so later changes to the caller's list don't reach the model.
        this.items = new ArrayList<>(items);
    }

    protected SuccessModel(Parcel in) {
        // Java evaluates the arguments left to right, which keeps the reads in the order
        // writeToParcel wrote them; the boolean travels as 1 or 0.
        this(Constants.ResponseTypeTag.valueOf(in.readString()), Constants.SuccessViewType.valueOf(in.readString()),
                in.readInt() == 1, in.readString(), in.readString(), in.readString(), in.createTypedArrayList(FieldItem.CREATOR));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(responseType.name());
        dest.writeString(viewType.name());
        dest.writeInt(showTitle ? 1 : 0);
        dest.writeString(message);
        dest.writeString(title);
        dest.writeString(rrn);
        // Written last with writeTypedList and matched on the read side by createTypedArrayList
        // with FieldItem.CREATOR.
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SuccessModel> CREATOR = new Creator<SuccessModel>() {
        public SuccessModel createFromParcel(Parcel in) { return new SuccessModel(in); }
        public SuccessModel[] newArray(int size) { return new SuccessModel[size]; }
    };
}
