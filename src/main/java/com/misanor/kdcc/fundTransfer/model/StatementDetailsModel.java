/*
 * Holds one statement transaction as Gson reads it from JSON, with each field bound to the key in
 * its @SerializedName annotation. Every value, including amounts, balances and dates, stays as the
 * raw string received, so any parsing or formatting happens in the callers. It is not Parcelable,
 * and keys missing from the JSON leave their fields null.
 */
package com.misanor.kdcc.fundTransfer.model;

import com.google.gson.annotations.SerializedName;

public class StatementDetailsModel {
    /**
     * Kept as received; this class checks none of the indicator or flag values.
     */
    @SerializedName("drCRIndicator")
    private String drCRIndicator;
    @SerializedName("isLastTran")
    private String isLastTran;

    /**
     * The date fields are plain strings in whatever format the JSON uses. Comparing them as
     * strings orders them by text rather than by time, unless that format happens to sort that
     * way.
     */
    @SerializedName("tranDate")
    private String tranDate;
    @SerializedName("tranPostDate")
    private String tranPostDate;
    @SerializedName("tranSubType")
    private String tranSubType;

    @SerializedName("tranType")
    private String tranType;
    /**
     * The JSON key is tranId, while the field and its accessors use txnId. Renaming the field is
     * harmless, but the annotation value must stay tranId or Gson will leave this field null.
     */
    @SerializedName("tranId")
    private String txnId;
    @SerializedName("serialNo")
    private String serialNo;

    @SerializedName("tranParticulars")
    private String tranParticulars;
    @SerializedName("tranValueDate")
    private String tranValueDate;
    @SerializedName("instrumentNumber")
    private String instrumentNumber;

    /**
     * Amount and balance are strings, so arithmetic needs an explicit parse, and the caller must
     * handle a null or non-numeric value at that point.
     */
    @SerializedName("tranAmount")
    private String tranAmount;
    @SerializedName("balAfterTran")
    private String balAfterTran;

    public String getBalAfterTran() {
        return balAfterTran;
    }

    public void setBalAfterTran(String balAfterTran) {
        this.balAfterTran = balAfterTran;
    }

    public String getDrCRIndicator() {
        return drCRIndicator;
    }

    public void setDrCRIndicator(String drCRIndicator) {
        this.drCRIndicator = drCRIndicator;
    }

    public String getIsLastTran() {
        return isLastTran;
    }

    public void setIsLastTran(String isLastTran) {
        this.isLastTran = isLastTran;
    }

    public String getTranDate() {
        return tranDate;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public String getTranPostDate() {
        return tranPostDate;
    }

    public void setTranPostDate(String tranPostDate) {
        this.tranPostDate = tranPostDate;
    }

    public String getTranSubType() {
        return tranSubType;
    }

    public void setTranSubType(String tranSubType) {
        this.tranSubType = tranSubType;
    }

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getTranParticulars() {
        return tranParticulars;
    }

    public void setTranParticulars(String tranParticulars) {
        this.tranParticulars = tranParticulars;
    }

    public String getTranValueDate() {
        return tranValueDate;
    }

    public void setTranValueDate(String tranValueDate) {
        this.tranValueDate = tranValueDate;
    }

    public String getInstrumentNumber() {
        return instrumentNumber;
    }

    public void setInstrumentNumber(String instrumentNumber) {
        this.instrumentNumber = instrumentNumber;
    }

    public String getTranAmount() {
        return tranAmount;
    }

    public void setTranAmount(String tranAmount) {
        this.tranAmount = tranAmount;
    }
}
