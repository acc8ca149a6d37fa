/*
 * Serializable holder of a card's channel switches and amounts, each kept as the raw string the
 * screens and the bank exchange. No field is parsed, checked or defaulted here, so an unset one
 * reads null. The local and international flags and limits sit side by side, one per channel.
 */
package com.misanor.kdcc.debitcard;

/**
 * A debit card's limits and channels. Channel flags are "ON" or "OFF"; limits are amounts; cardLimit
 * caps ATM, posLimit caps POS and E-commerce together, contactlessMaxLimit caps contactless.
 */
public class SetLimitModel implements java.io.Serializable {

    /**
     * Kept as text rather than booleans, so a reply's value passes through unchanged, and any word
     * other than the two expected ones is stored as given.
     */
    public String atmLocal, posLocal, ecomLocal, contactless, atmInt, posInt, ecomInt;
    /**
     * Each channel has its own local amount; the class comment names the cap that bounds each, but
     * nothing in this class enforces those caps.
     */
    public String atmLocalLimit, posLocalLimit, ecomLocalLimit, contactlessLocalLimit;
    public String atmIntlLimit, posIntlLimit, ecomIntlLimit, contactlessMaxLimit, cardLimit, posLimit;

    public String getAtmLocal() { return atmLocal; }
    public void setAtmLocal(String value) { atmLocal = value; }
    public String getPosLocal() { return posLocal; }
    public void setPosLocal(String value) { posLocal = value; }
    public String getEcomLocal() { return ecomLocal; }
    public void setEcomLocal(String value) { ecomLocal = value; }
    public String getcontactless() { return contactless; }
    public void setcontactless(String value) { contactless = value; }
    public String getAtmInt() { return atmInt; }
    public void setAtmInt(String value) { atmInt = value; }
    public String getPosInt() { return posInt; }
    public void setPosInt(String value) { posInt = value; }
    public String getEcomInt() { return ecomInt; }
    public void setEcomInt(String value) { ecomInt = value; }

    public String getAtmLocalLimit() { return atmLocalLimit; }
    public void setAtmLocalLimit(String value) { atmLocalLimit = value; }
    public String getPosLocalLimit() { return posLocalLimit; }
    public void setPosLocalLimit(String value) { posLocalLimit = value; }
    public String getEcomLocalLimit() { return ecomLocalLimit; }
    public void setEcomLocalLimit(String value) { ecomLocalLimit = value; }
    public String getcontactlessLocalLimit() { return contactlessLocalLimit; }
    public void setcontactlessLocalLimit(String value) { contactlessLocalLimit = value; }
    /**
     * The three international limits have setters but no getters, so they can be filled in but are
     * read only through the public fields.
     */
    public void setAtmIntlLimit(String value) { atmIntlLimit = value; }
    public void setPosIntlLimit(String value) { posIntlLimit = value; }
    public void setEcomIntlLimit(String value) { ecomIntlLimit = value; }
    public String getcontactlessMaxLimit() { return contactlessMaxLimit; }
    public void setcontactlessMaxLimit(String value) { contactlessMaxLimit = value; }
    public String getCardLimit() { return cardLimit; }
    public void setCardLimit(String value) { cardLimit = value; }
    public String getPosLimit() { return posLimit; }
    public void setPosLimit(String value) { posLimit = value; }
}
