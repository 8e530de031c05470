package me.andpay.ebiz.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A read-only DAO over one of the databases copied from assets (DataBaseUtil): the tables already
 * exist, so nothing is created or upgraded here. Subclasses build the condition and read a row.
 */
public abstract class AbstractDao<T> extends SQLiteOpenHelper {

	public AbstractDao(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Runs "select * from table [where ...] [order by ...] limit ? offset ?" with the arguments
	 * bound; limit -1 means no limit.
	 */
	protected List<T> query(String table, String where, List<String> args, String orderBy, long start, long limit) {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
		if (where.length() > 0) {
			sql.append(" WHERE ").append(where);
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		sql.append(" LIMIT ? OFFSET ?");
		List<String> allArgs = new ArrayList<String>(args);
		allArgs.add(String.valueOf(limit));
		allArgs.add(String.valueOf(start));

		List<T> result = new ArrayList<T>();
		Cursor cursor = getReadableDatabase().rawQuery(sql.toString(), allArgs.toArray(new String[allArgs.size()]));
		try {
			while (cursor.moveToNext()) {
				result.add(read(cursor));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Appends "column = ?" to the condition when the value is set.
	 */
	protected static void equalsCond(StringBuilder where, List<String> args, String column, Object value) {
		if (value == null) {
			return;
		}
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append(column).append(" = ?");
		args.add(String.valueOf(value));
	}

	protected static String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}

	protected abstract T read(Cursor cursor);
}
