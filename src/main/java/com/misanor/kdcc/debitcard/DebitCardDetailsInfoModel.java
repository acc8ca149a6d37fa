package com.misanor.kdcc.debitcard;

/**
 * A debit card as the bank lists it (GetDebitCardNumberService, responseParameter.CardDetails):
 * its masked number, the number encrypted by the bank (sent back to name the card) and its status.
 */
public class DebitCardDetailsInfoModel implements java.io.Serializable {

    public String maskedDebitCard, encAcardNumber, cardStatus;

    public String getmaskedDebitCard() { return maskedDebitCard; }
    public String getencAcardNumber() { return encAcardNumber; }
    public String getCardStatus() { return cardStatus; }

    /**
     * What the card's face shows.
     */
    @Override
    public String toString() {
        return maskedDebitCard + "\n" + cardStatus;
    }
}
