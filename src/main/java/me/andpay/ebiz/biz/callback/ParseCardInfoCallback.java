package me.andpay.ebiz.biz.callback;

import me.andpay.ac.term.api.info.CardInfo;

/**
 * Answers of /biz/cardInfo.action parseCardInfo: the card's type and issuer, or why the number was
 * refused.
 */
public interface ParseCardInfoCallback {

	void parseSuccess(CardInfo cardInfo);

	void parseFaild(String msg);
}
