/*
 * Keeps a list of file paths in the ld_file table, using SQLiteHelper's shared writable
 * connection. The constructor empties the table, dbInsert adds a path, and getAllFolders reads all
 * paths back as File objects, sorted without regard to case. Because the constructor deletes every
 * row, each new dbFile, including the one getInstance creates first, starts with an empty list.
 */
package com.caltavik.xiaoshou360.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class dbFile {
	private SQLiteDatabase sqliteDataBase;
	public SQLiteHelper dbHelper;
	private Context context;
	private static dbFile instance;

	public static dbFile getInstance(Context context) {
		if (instance == null) {
			synchronized (dbFile.class) {
				instance = new dbFile(context);
			}
		}
		return instance;
	}

	public dbFile(Context mcontext) {
		dbHelper = SQLiteHelper.getInstance(mcontext);
		context = mcontext;
		dbdelete();
	}

	public void dbdelete() {
		try {
			sqliteDataBase = dbHelper.getWriteDb();

			String sql = "delete from ld_file";
			sqliteDataBase.execSQL(sql);
		} catch (Exception e) {
			// The error is not rethrown. Its message is shown in a toast, and the table keeps
			// whatever rows it already had.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void dbInsert(File f) {

		try {
			sqliteDataBase = dbHelper.getWriteDb();

			// filedate is not written, so it stays null for every inserted row.
			String sql = " insert into ld_file(filename,lowerfilename)values(?,?)";
			String filepath = f.getAbsoluteFile().toString();
			// The lowercase copy is the sort key. SQLite's default binary ordering would put
			// "B.txt" before "a.txt", but sorting on the copy gives "a.txt", then "B.txt".
			Object[] bindargs = { filepath, filepath.toLowerCase() };
			sqliteDataBase.execSQL(sql, bindargs);
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public List<File> getAllFolders() {

		sqliteDataBase = dbHelper.getWriteDb();
		String sql = "select * from  ld_file order by lowerfilename asc ";
		Cursor mcursor = sqliteDataBase.rawQuery(sql, null);

		List<File> folder = new ArrayList<File>();
		if (mcursor != null) {
			while (mcursor.moveToNext()) {
				// The column is found by name because "select *" does not fix column positions in
				// this code.
				File f = new File(mcursor.getString(mcursor
						.getColumnIndex("filename")));
				folder.add(f);
			}
			mcursor.close();

			return folder;
		}

		return folder;
	}

}
