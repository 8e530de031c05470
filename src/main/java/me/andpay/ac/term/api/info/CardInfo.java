package me.andpay.ac.term.api.info;

import java.io.Serializable;

/**
 * What a bank card number tells: its card type (0 debit, 1 credit) and issuer.
 */
public class CardInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private String cardType;

  private String cardIssuerId;

  public String getCardType() {
    return cardType;
  }

  public void setCardType(String cardType) {
    this.cardType = cardType;
  }

  public String getCardIssuerId() {
    return cardIssuerId;
  }

  public void setCardIssuerId(String cardIssuerId) {
    this.cardIssuerId = cardIssuerId;
  }
}
