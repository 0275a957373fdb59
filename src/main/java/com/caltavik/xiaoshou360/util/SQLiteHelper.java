/*
 * Opens a single SQLite database file that holds the ld_file table. It creates the table on first
 * open, and on any version change it drops the table and creates it again, so stored rows do not
 * survive an upgrade.
 */
package com.caltavik.xiaoshou360.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
	/**
	 * This static is not final and is read when the constructor runs. A value set before the first
	 * construction changes which file is opened.
	 */
	public static String DATABASE_NAME = "lddatabase.db";
	/**
	 * Raising this number makes the platform call onUpgrade on the next open, and onUpgrade
	 * deletes every row in ld_file.
	 */
	public static final int DATABASE_VERSION = 5;
	private SQLiteDatabase rdb;
	private SQLiteDatabase wdb;

	public SQLiteDatabase getWriteDb() {
		return wdb;
	}

	public SQLiteHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening the database here runs onCreate or onUpgrade at once. Any failure is swallowed
		// and leaves wdb null, and getWriteDb then returns null.
		try {
			rdb = getReadableDatabase();
			wdb = getWritableDatabase();
		} catch (Exception ex) {

		}
	}

	private static SQLiteHelper mInstance = null;

	public static SQLiteHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SQLiteHelper(context);
		}
		return mInstance;
	}

	private final static String filetable = "create  table  if not exists  ld_file( "
			+ " id  INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			+ "filename  TEXT, " + "lowerfilename  TEXT, "
			+ "filedate TEXT  " + ")";
	private final static String droptable = " drop table if exists ld_file ";

	@Override
	public void onCreate(SQLiteDatabase adb) {
		adb.execSQL(filetable);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(droptable);
		onCreate(db);

	}
}
