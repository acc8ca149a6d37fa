package com.misanor.kdcc.dashboard.model;

/**
 * One of the customer's accounts as the login reply lists it. accTypeCode is the product code
 * (SBA, CAA, ODA, CCA, LAA, TDA); accSubType tells loans (HOME, VEHICLE, PERSONAL, OTHERS) and
 * deposits ("Fixed/Other Deposit", "Recurring Deposit") apart.
 */
public class AccountModel {

    private String accNum;
    private String accType;
    private String accTypeCode;
    private String accSubType;
    private String balance;
    private String mmid;
    private String primaryStatus;

    public String getAccNum() { return accNum; }
    public void setAccNum(String accNum) { this.accNum = accNum; }
    public String getAccType() { return accType; }
    public String getAccTypeCode() { return accTypeCode; }
    public String getAccSubType() { return accSubType; }
    public String getBalance() { return balance; }
    public String getMmid() { return mmid; }
    public void setMmid(String mmid) { this.mmid = mmid; }
    public String getPrimaryStatus() { return primaryStatus; }
}
