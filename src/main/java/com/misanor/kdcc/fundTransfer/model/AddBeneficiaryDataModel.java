package com.misanor.kdcc.fundTransfer.model;

/**
 * The payee being added, as confirmed, with the time the server added it; the success screen
 * shows it.
 */
public class AddBeneficiaryDataModel {

    public String accountNumber, payeeName, payeeNickName, accountType, payeeTypeCode, payeeType, ifscCode, mmid,
            mobileNumber, transactionTime, message;
}
