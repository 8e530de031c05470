/*
 * Installs prebuilt SQLite databases shipped as assets into the app's database directory, one per
 * name in DB_NAME_ARRAY. For each name, an existing file whose stored version differs from
 * DATABASE_VERSION is deleted first, and the asset is copied only when no file is present, so a
 * matching file is kept across starts.
 */
package me.andpay.ebiz.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataBaseUtil
{

	private static final String PACKAGE_NAME = "me.andpay.ebiz";
	private static final String[] DB_NAME_ARRAY = new String[] { "CardInfo",
			"District", "Institution" };

	private static final int BUFFER_SIZE = 1024;
	private static final int DATABASE_VERSION = 0; // 数据库的版本号，每次改动数据库，必须在此更新版本号！

	/**
	 * 基础数据库建立
	 *
	 * @param context
	 *            上下文
	 * @throws Exception
	 */
	public static void copyDatabaseArray(Context context) throws Exception
	{
		for (String databaseFileName : DB_NAME_ARRAY)
		{
			copyDatabase(context, databaseFileName);
		}
	}

	/**
	 * 基础数据库建立
	 *
	 * @param context
	 *            上下文
	 * @param databaseFileName
	 *            数据库名
	 * @throws Exception
	 */
	private static void copyDatabase(Context context, String databaseFileName)
			throws Exception
	{
		// Where the DAOs (SQLiteOpenHelper) open it by name.
		String databaseFilePathName = context.getDatabasePath(databaseFileName).getPath();

		// Runs before the existence check so an outdated file is removed and then recopied below.
		deleteOldDatabase(context, databaseFilePathName);

		File f = new File(databaseFilePathName);

		File f2 = f.getParentFile();

		if (!f2.exists())
		{
			// mkdir creates only the last directory level; its failure aborts with an exception.
			if (!f2.mkdir())
			{
				throw new Exception("创建失败");
			}
		}
		if (!f.exists())
		{
			InputStream is = null;
			FileOutputStream os = null;
			try
			{
				is = context.getResources().getAssets()
						.open(databaseFileName);
				os = new FileOutputStream(databaseFilePathName);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// Copies in 1024-byte chunks until read returns no more data.
				while ((count = is.read(buffer)) > 0)
				{
					os.write(buffer, 0, count);
				}
				os.flush();
				os.close();
				is.close();
			}
			catch (FileNotFoundException e)
			{
				// A missing asset or unopenable target is only logged; no file is written and the
				// loop goes on to the next name.
				e.printStackTrace(); 
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// A partly copied file is removed, so the next start copies it again.
				f.delete();
			}
			finally
			{
				closeQuietly(os);
				closeQuietly(is);
			}

		}
	}

	private static void closeQuietly(Closeable c)
	{
		if (c != null)
		{
			try
			{
				c.close();
			}
			catch (IOException ignored)
			{
			}
		}
	}

	private static void deleteOldDatabase(Context context,
			String databaseFilePathName)
	{

		File f = new File(databaseFilePathName);
		if (f.exists())
		{

			SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(
					databaseFilePathName, null);

			// The version read is the file's SQLite user version; the database is closed in both
			// branches before the file is deleted or kept.
			if (database.getVersion() != DATABASE_VERSION)
			{
				database.close();
				f.delete();
			}
			else
			{
				database.close();
			}

		}

	}

}
