// Stand-in for the card-scanning SDK me.andpay.mobile.ocr: what reading a bank card gives.
package me.andpay.mobile.ocr.model;

public class BankcardResult {

    private final String cardNumber;

    private final String cardHoldername;

    public BankcardResult(String cardNumber, String cardHoldername) {
        this.cardNumber = cardNumber;
        this.cardHoldername = cardHoldername;
    }

    /** As printed, with its spaces. */
    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardHoldername() {
        return cardHoldername;
    }
}
