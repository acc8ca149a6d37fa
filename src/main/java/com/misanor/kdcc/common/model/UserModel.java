/*
 * Holds the signed-in customer's login data in one shared instance, created on the first
 * getInstance call. setLoginData clears the lists and fields, then maps each account and
 * beneficiary object in the reply through JsonMapper. The lookup methods build a new filtered list
 * of accounts or payees on every call, and several are other names for the same lookup.
 */
package com.misanor.kdcc.common.model;

import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import json.JsonMapper;

/**
 * The signed-in customer: accounts and payees from the login reply. Screens look accounts up by
 * product code; a lookup code may join several codes ("ODACCA" finds ODA and CCA accounts).
 */
public class UserModel {

    private static UserModel instance;

    public final ArrayList<AccountModel> accounts = new ArrayList<>();
    public ArrayList<Beneficiary> beneficiaries = new ArrayList<>();
    public final ArrayList<AccountModel> transferAccounts = new ArrayList<>();
    public String customerName, lastLogin, otpEnabled, maxChequeBooks;
    public boolean refreshBeneficiaries, payeeListUpdated;

    public static UserModel getInstance() {
        if (instance == null) {
            instance = new UserModel();
        }
        return instance;
    }

    /**
     * Fills the model from the login reply's responseParameter.
     */
    public void setLoginData(JSONObject reply) {
        // Clearing first means a second login replaces the earlier customer's accounts and payees
        // instead of adding to them.
        clear();
        customerName = reply.optString("customerName");
        lastLogin = reply.optString("lastLogin");
        otpEnabled = reply.optString("otpEnabled");
        JsonMapper mapper = new JsonMapper();
        JSONArray list = reply.optJSONArray("accounts");
        // A reply without an accounts array leaves the list empty, because the loop condition
        // stops on a null array.
        for (int i = 0; list != null && i < list.length(); i++) {
            accounts.add(mapper.fromJson(list.optJSONObject(i).toString(), AccountModel.class));
        }
        list = reply.optJSONArray("beneficiaries");
        for (int i = 0; list != null && i < list.length(); i++) {
            beneficiaries.add(mapper.fromJson(list.optJSONObject(i).toString(), Beneficiary.class));
        }
    }

    public void clear() {
        accounts.clear();
        beneficiaries.clear();
        transferAccounts.clear();
        // clear leaves maxChequeBooks and the two boolean flags as they are.
        customerName = lastLogin = otpEnabled = null;
    }

    /**
     * Both return the model's own list, not a copy, so changes a caller makes alter the model.
     */
    public List<AccountModel> getAccounts() { return accounts; }
    public List<AccountModel> getAccountList() { return accounts; }

    public ArrayList<AccountModel> getAccountsByType(String codes) {
        ArrayList<AccountModel> found = new ArrayList<>();
        for (AccountModel account : accounts) {
            // Matching is by substring: the codes "ODACCA" contain both "ODA" and "CCA", so an
            // account with either code is found, while "SBA" is not. Accounts without a code are
            // skipped.
            if (account.getAccTypeCode() != null && codes.contains(account.getAccTypeCode())) {
                found.add(account);
            }
        }
        return found;
    }

    public ArrayList<AccountModel> getAccountsByProductType(String codes) { return getAccountsByType(codes); }

    public ArrayList<AccountModel> getAccountsBySubType(String subType, String codes) {
        ArrayList<AccountModel> found = new ArrayList<>();
        for (AccountModel account : getAccountsByType(codes)) {
            // Narrows the type matches further; case is ignored, so "savings" matches "SAVINGS",
            // and an account with a null sub type never matches.
            if (subType.equalsIgnoreCase(account.getAccSubType())) {
                found.add(account);
            }
        }
        return found;
    }

    public ArrayList<AccountModel> getAccountsBySubTypeAndType(String subType, String codes) { return getAccountsBySubType(subType, codes); }

    /**
     * Payees of one transaction type: own bank, "ACCOUNT" (other bank) or "MOBILE" (MMID).
     */
    public ArrayList<Beneficiary> getPayeesByType(String type) {
        ArrayList<Beneficiary> found = new ArrayList<>();
        for (Beneficiary beneficiary : beneficiaries) {
            // Case is ignored, and a payee with a null type matches nothing.
            if (type.equalsIgnoreCase(beneficiary.getTransactionType())) {
                found.add(beneficiary);
            }
        }
        return found;
    }

    public ArrayList<Beneficiary> getTransferBeneficiaries(String type) { return getPayeesByType(type); }

    public ArrayList<Beneficiary> getFavouritePayees() {
        ArrayList<Beneficiary> found = new ArrayList<>();
        for (Beneficiary beneficiary : beneficiaries) {
            // Only "Y" in either case marks a favourite; any other value, or null, does not.
            if ("Y".equalsIgnoreCase(beneficiary.getIsFavourite())) {
                found.add(beneficiary);
            }
        }
        return found;
    }

    public void setMaxChequeBooks(String maxChequeBooks) {
        this.maxChequeBooks = maxChequeBooks;
    }
}
