/*
 * Queries regions from the District table, joining the set fields of a QueryDistrictCond with AND,
 * and pages the results through AbstractDao.
 */
package me.andpay.ebiz.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.andpay.ebiz.dao.model.District;
import me.andpay.ebiz.dao.model.QueryDistrictCond;

/**
 * Provinces (level 0), cities (level 1) and districts (level 2), ordered by pinyin.
 */
public class DistrictDao extends AbstractDao<District> {

	public DistrictDao(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public List<District> query(QueryDistrictCond cond, long start, long limit) {
		StringBuilder where = new StringBuilder();
		List<String> args = new ArrayList<String>();
		// Null fields are skipped, so an empty condition returns all rows; e.g. parentCode "X"
		// with level 1 gives "parentCode = ? AND level = ?" with the args "X" and "1".
		equalsCond(where, args, "code", cond.getCode());
		equalsCond(where, args, "gbCode", cond.getGbCode());
		equalsCond(where, args, "parentCode", cond.getParentCode());
		equalsCond(where, args, "name", cond.getName());
		equalsCond(where, args, "level", cond.getLevel());
		// Sorted by pinyin, with code breaking ties between regions that have the same pinyin.
		return query("District", where.toString(), args, "pinYin, code", start, limit);
	}

	@Override
	protected District read(Cursor cursor) {
		District district = new District();
		district.setCode(getString(cursor, "code"));
		district.setGbCode(getString(cursor, "gbCode"));
		district.setParentCode(getString(cursor, "parentCode"));
		district.setName(getString(cursor, "name"));
		district.setPinYin(getString(cursor, "pinYin"));
		// level is read as an int column; every other column is read as a string.
		district.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("level")));
		return district;
	}
}
