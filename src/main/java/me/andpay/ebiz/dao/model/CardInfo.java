package me.andpay.ebiz.dao.model;

import me.andpay.timobileframework.sqlite.anno.TableName;

/**
 * A card BIN (the leading digits of a card number) and the institution that issues the cards.
 */
@TableName(name = "CardInfo", version = 1)
public class CardInfo {

	private String cardBin;

	private String issuerId;

	public String getCardBin() {
		return cardBin;
	}

	public void setCardBin(String cardBin) {
		this.cardBin = cardBin;
	}

	public String getIssuerId() {
		return issuerId;
	}

	public void setIssuerId(String issuerId) {
		this.issuerId = issuerId;
	}
}
