package com.misanor.kdcc.sarvathraDebitcard;

/**
 * A Sarvathra debit card as the bank lists it (GetDebitCardNumberService, cards): its id and masked
 * number, whether it and each channel are active ("true"/"false"), each channel's limit, the ATM
 * cap (atmDefault) and the cap of POS and E-commerce together (posDefault).
 */
public class SarvathraDebitCardDetailsInfoModel implements java.io.Serializable {

    public String id, card, active, atmActive, posActive, ecomActive, atmLimit, posLimit, ecomLimit, atmDefault, posDefault;

    public String getid() { return id; }
    public String getcard() { return card; }
    public String getactive() { return active; }
    public String getatmActive() { return atmActive; }
    public String getposActive() { return posActive; }
    public String getecomActive() { return ecomActive; }
    public String getatmLimit() { return atmLimit; }
    public String getposLimit() { return posLimit; }
    public String getecomLimit() { return ecomLimit; }
    public String getatmDefault() { return atmDefault; }
    public String getposDefault() { return posDefault; }

    /**
     * What the card's face shows.
     */
    @Override
    public String toString() {
        return card;
    }
}
