/*
 * Finds the card BIN rows that fit a typed card number and maps each row to its issuer, using
 * AbstractDao's paged query.
 */
package me.andpay.ebiz.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.andpay.ebiz.dao.model.CardInfo;
import me.andpay.ebiz.dao.model.QueryCardInfoCond;

/**
 * Card BINs: the rows whose BIN starts the card number typed so far, the longest BIN first.
 */
public class CardInfoDao extends AbstractDao<CardInfo> {

	public CardInfoDao(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public List<CardInfo> query(QueryCardInfoCond cond, long start, long limit) {
		StringBuilder where = new StringBuilder();
		List<String> args = new ArrayList<String>();
		// Without a prefix no condition is added, so every BIN row comes back.
		if (cond.getCardNoPrefix() != null) {
			where.append("substr(?, 1, length(cardBin)) = cardBin");
			args.add(cond.getCardNoPrefix());
		}
		return query("CardInfo", where.toString(), args, "length(cardBin) DESC, cardBin", start, limit);
	}

	@Override
	protected CardInfo read(Cursor cursor) {
		CardInfo cardInfo = new CardInfo();
		cardInfo.setIssuerId(getString(cursor, "issuerId"));
		return cardInfo;
	}
}
