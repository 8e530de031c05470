package me.andpay.ebiz.dao.model;

/**
 * The card number typed so far, without spaces.
 */
public class QueryCardInfoCond {

	private String cardNoPrefix;

	public String getCardNoPrefix() {
		return cardNoPrefix;
	}

	public void setCardNoPrefix(String cardNoPrefix) {
		this.cardNoPrefix = cardNoPrefix;
	}
}
