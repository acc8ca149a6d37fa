package com.misanor.kdcc.fundTransfer.model;

import a6.b_2;

/**
 * One statement line. Every value, including amounts and dates, is held as raw text, so parsing
 * and formatting fall to callers. The class is not Parcelable, so it cannot go into a Bundle as it
 * stands.
 */
public class StatementDetailsModel {
    @b_2("drCRIndicator")
    private String drCRIndicator;
    @b_2("isLastTran")
    private String isLastTran;

    @b_2("tranDate")
    private String tranDate;
    @b_2("tranPostDate")
    private String tranPostDate;
    @b_2("tranSubType")
    private String tranSubType;

    @b_2("tranType")
    private String tranType;
    /**
     * The annotation string is tranId, but the field and its accessors use txnId. A search for one
     * name will not find the other.
     */
    @b_2("tranId")
    private String txnId;
    @b_2("serialNo")
    private String serialNo;

    @b_2("tranParticulars")
    private String tranParticulars;
    @b_2("tranValueDate")
    private String tranValueDate;
    @b_2("instrumentNumber")
    private String instrumentNumber;

    /**
     * Held as text, so sorting or summing needs parsing first. String order differs from numeric
     * order: "9" sorts after "10".
     */
    @b_2("tranAmount")
    private String tranAmount;
    /**
     * Also text. Any running balance must be parsed first, just like tranAmount.
     */
    @b_2("balAfterTran")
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
