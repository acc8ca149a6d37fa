/*
 * Holds one transfer beneficiary record that Gson fills from the JSON keys named in the
 * @SerializedName annotations, and that can be passed between Android components as a Parcelable.
 * Gson reads and writes every annotated field. The Parcel path carries only eleven String fields,
 * which writeToParcel writes and the Parcel constructor reads back in the same fixed order.
 * Getters and setters expose each field directly with no checks or conversion, so a value set here
 * is exactly what Gson or the Parcel sees next.
 */
package com.misanor.kdcc.fundTransfer.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class Beneficiary implements Parcelable {

    @SerializedName("beneNickName")
    private String beneNickName;
    @SerializedName("beneBankId")
    private String beneBankId;
    @SerializedName("beneMmid")
    private String beneMmid;
    @SerializedName("beneMobile")
    private String beneMobile;
    /**
     * Declared as Object, so Gson stores whatever JSON value arrives under this key: a String for
     * text, a Double for a number, a map for a JSON object, or null. The same holds for the other
     * Object fields, and callers must check the type before casting.
     */
    @SerializedName("beneAadhaarNo")
    private Object beneAadhaarNo;
    @SerializedName("beneVpa")
    private Object beneVpa;
    @SerializedName("beneBranchId")
    private Object beneBranchId;
    @SerializedName("currencyCode")
    private Object currencyCode;
    /**
     * A primitive long, so it is 0 when the JSON lacks the key, whereas the boxed id below stays
     * null in that case.
     */
    @SerializedName("validationTime")
    private long validationTime;
    @SerializedName("beneIinNo")
    private Object beneIinNo;
    @SerializedName("transactionType")
    private String transactionType;
    @SerializedName("beneDebitCardNo")
    private Object beneDebitCardNo;
    @SerializedName("id")
    private Integer id;
    /**
     * Flags such as this one, isFavourite and isActive are kept as the raw strings from the JSON;
     * nothing here converts them to booleans.
     */
    @SerializedName("isValidated")
    private String isValidated;
    @SerializedName("isFavourite")
    private String isFavourite;
    @SerializedName("entityId")
    private String entityId;
    @SerializedName("isActive")
    private String isActive;
    @SerializedName("schemeCode")
    private Object schemeCode;
    @SerializedName("mobileNo")
    private String mobileNo;
    @SerializedName("beneCreditCardNo")
    private Object beneCreditCardNo;
    @SerializedName("beneIfsc")
    private String beneIfsc;
    @SerializedName("accountType")
    private String accountType;
    @SerializedName("beneName")
    private String beneName;
    @SerializedName("beneAccNo")
    private String beneAccNo;

    /**
     * Rebuilds an object from a Parcel by reading eleven strings in exactly the order
     * writeToParcel wrote them. Each readString takes the next value, so if one side gains, loses
     * or reorders a field, every later field shifts; for example, an extra write after mobileNo
     * would land in transactionType. Fields outside this list, such as beneBankId, id and
     * validationTime, are not read and keep their defaults of null or 0.
     */
    public Beneficiary(Parcel in) {

        entityId = in.readString();
        mobileNo = in.readString();
        transactionType = in.readString();
        beneIfsc = in.readString();
        beneAccNo = in.readString();
        beneName = in.readString();
        beneNickName = in.readString();
        isFavourite = in.readString();
        isActive = in.readString();
        isValidated = in.readString();
        accountType = in.readString();
    }

    /**
     * Android looks up this public static final CREATOR field by name to rebuild Beneficiary
     * objects from a Parcel, so it must keep that name and those modifiers.
     */
    public static final Creator<Beneficiary> CREATOR = new Creator<Beneficiary>() {
        @Override
        public Beneficiary createFromParcel(Parcel in) {
            return new Beneficiary(in);
        }

        @Override
        public Beneficiary[] newArray(int size) {
            // Returns an array of the requested size with every slot null, used when unparceling
            // arrays of this type.
            return new Beneficiary[size];
        }
    };

    public String getBeneNickName() {
        return beneNickName;
    }

    public void setBeneNickName(String beneNickName) {
        this.beneNickName = beneNickName;
    }

    public String getBeneBankId() {
        return beneBankId;
    }

    public void setBeneBankId(String beneBankId) {
        this.beneBankId = beneBankId;
    }

    public String getBeneMmid() {
        return beneMmid;
    }

    public void setBeneMmid(String beneMmid) {
        this.beneMmid = beneMmid;
    }

    public String getBeneMobile() {
        return beneMobile;
    }

    public void setBeneMobile(String beneMobile) {
        this.beneMobile = beneMobile;
    }

    public Object getBeneAadhaarNo() {
        return beneAadhaarNo;
    }

    public void setBeneAadhaarNo(Object beneAadhaarNo) {
        this.beneAadhaarNo = beneAadhaarNo;
    }

    public Object getBeneVpa() {
        return beneVpa;
    }

    public void setBeneVpa(Object beneVpa) {
        this.beneVpa = beneVpa;
    }

    public Object getBeneBranchId() {
        return beneBranchId;
    }

    public void setBeneBranchId(Object beneBranchId) {
        this.beneBranchId = beneBranchId;
    }

    public Object getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(Object currencyCode) {
        this.currencyCode = currencyCode;
    }

    public long getValidationTime() {
        return validationTime;
    }

    public void setValidationTime(long validationTime) {
        this.validationTime = validationTime;
    }

    public Object getBeneIinNo() {
        return beneIinNo;
    }

    public void setBeneIinNo(Object beneIinNo) {
        this.beneIinNo = beneIinNo;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public Object getBeneDebitCardNo() {
        return beneDebitCardNo;
    }

    public void setBeneDebitCardNo(Object beneDebitCardNo) {
        this.beneDebitCardNo = beneDebitCardNo;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIsValidated() {
        return isValidated;
    }

    public void setIsValidated(String isValidated) {
        this.isValidated = isValidated;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(String isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public Object getSchemeCode() {
        return schemeCode;
    }

    public void setSchemeCode(Object schemeCode) {
        this.schemeCode = schemeCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public Object getBeneCreditCardNo() {
        return beneCreditCardNo;
    }

    public void setBeneCreditCardNo(Object beneCreditCardNo) {
        this.beneCreditCardNo = beneCreditCardNo;
    }

    public String getBeneIfsc() {
        return beneIfsc;
    }

    public void setBeneIfsc(String beneIfsc) {
        this.beneIfsc = beneIfsc;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getBeneName() {
        return beneName;
    }

    public void setBeneName(String beneName) {
        this.beneName = beneName;
    }

    public String getBeneAccNo() {
        return beneAccNo;
    }

    public void setBeneAccNo(String beneAccNo) {
        this.beneAccNo = beneAccNo;
    }

    @Override
    public int describeContents() {
        // Zero means the parceled content holds no file descriptors, which matches the fact that
        // only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(entityId);
        dest.writeString(mobileNo);
        dest.writeString(transactionType);
        dest.writeString(beneIfsc);
        dest.writeString(beneAccNo);
        dest.writeString(beneName);
        dest.writeString(beneNickName);
        dest.writeString(isFavourite);
        dest.writeString(isActive);
        dest.writeString(isValidated);
        dest.writeString(accountType);
    }
}
