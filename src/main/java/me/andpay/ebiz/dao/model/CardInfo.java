package me.andpay.ebiz.dao.model;

import me.andpay.timobileframework.sqlite.anno.TableName;

/**
 * The institution that issues the cards of a card BIN (the leading digits of a card number).
 */
@TableName(name = "CardInfo", version = 1)
public class CardInfo {

	private String issuerId;

	public String getIssuerId() {
		return issuerId;
	}

	public void setIssuerId(String issuerId) {
		this.issuerId = issuerId;
	}
}
