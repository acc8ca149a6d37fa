package com.misanor.kdcc.account.model;

/**
 * One labelled row of the account details list.
 */
public class AccDetails {

    public String label;
    public String value;

    public AccDetails(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public void clear() {
        value = "";
    }

    public void setValue(String value) {
        this.value = value;
    }
}
