/*
 * Checks whether the app database file exists and holds any tables of its own, and can create an
 * empty file. The constructor runs the check once and caches the code. createDatabase opens or
 * creates the file, closes it, then checks again, so getResultCode reflects the file as it is
 * after that call.
 */
package com.brivovo.business.f;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

/**
 * 应用数据库（brivovo.db）的状态检查与创建
 */
public class DbInitResult {

	/** 数据库文件名（与 db.CartDao 相同） */
	public static final String DB_NAME = "brivovo.db";

	/** 数据库存在且已有数据表 */
	public static final int CODE_EXISTS = 1;
	/** 数据库文件存在但还没有数据表 */
	public static final int CODE_EMPTY = 2;
	/** 数据库不存在 */
	public static final int CODE_MISSING = 0;

	private final Context context;
	private int resultCode;

	public DbInitResult(Context context) {
		this.context = context;
		this.resultCode = checkDatabase();
	}

	/** 1：已存在；2：存在但无数据表；其他：不存在 */
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * 创建（或打开已有的）数据库文件；数据表由 CartDao 的 SQLiteOpenHelper 建立
	 */
	public void createDatabase() {
		File file = context.getDatabasePath(DB_NAME);
		File dir = file.getParentFile();
		// Creates missing parent folders first, so the database file can be created inside them.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.close();
		resultCode = checkDatabase();
	}

	private int checkDatabase() {
		File file = context.getDatabasePath(DB_NAME);
		if (!file.exists()) {
			return CODE_MISSING;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openDatabase(file.getPath(), null,
					SQLiteDatabase.OPEN_READONLY);
			// Tables whose names match android_% are not counted. This covers the metadata table
			// Android adds to a new database, so a freshly created file reads as CODE_EMPTY.
			cursor = db.rawQuery(
					"SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name NOT LIKE ?",
					new String[] { "table", "android_%" });
			int tables = cursor.moveToFirst() ? cursor.getInt(0) : 0;
			return tables > 0 ? CODE_EXISTS : CODE_EMPTY;
		} catch (SQLiteException e) {
			return CODE_MISSING;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}
}
