/*
 * Reads bank rows from the Institution table, optionally for one instId, through AbstractDao's
 * paged query.
 */
package me.andpay.ebiz.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.andpay.ebiz.dao.model.Institution;
import me.andpay.ebiz.dao.model.QueryInstitutionCond;

/**
 * Card issuers (banks) by institution id.
 */
public class InstitutionDao extends AbstractDao<Institution> {

	public InstitutionDao(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public List<Institution> query(QueryInstitutionCond cond, long start, long limit) {
		StringBuilder where = new StringBuilder();
		List<String> args = new ArrayList<String>();
		// A null instId adds no condition, so every institution comes back ordered by instId; a
		// set one gives "instId = ?".
		equalsCond(where, args, "instId", cond.getInstId());
		return query("Institution", where.toString(), args, "instId", start, limit);
	}

	@Override
	protected Institution read(Cursor cursor) {
		// Only instId and nameCn are copied onto the result.
		Institution institution = new Institution();
		institution.setInstId(getString(cursor, "instId"));
		institution.setNameCn(getString(cursor, "nameCn"));
		return institution;
	}
}
