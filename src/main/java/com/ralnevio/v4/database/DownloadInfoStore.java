package com.ralnevio.v4.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnevio.data.DownloadCompleteInfo;

// The download records, in the database that DatabaseManager opens.
public class DownloadInfoStore {

	private static final String WHERE_PACKAGE = "package=?";

	public void save(DownloadCompleteInfo info) {
		ContentValues values = new ContentValues();
		values.put("package", info.packageName);
		values.put("file_name", info.fileName);
		values.put("ad_info", info.adInfo);
		// CONFLICT_REPLACE keeps one row per package: a new download of the same package
		// overwrites the earlier file name and ad info. Rows with a null package never conflict,
		// as SQLite treats nulls as distinct.
		DatabaseManager.getInstance().getWritableDatabase().insertWithOnConflict(
				DatabaseHelper.TABLE_DOWNLOAD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Null when the package has no row; the cursor is closed either way.
	 */
	public DownloadCompleteInfo queryByPackage(String packageName) {
		Cursor cursor = DatabaseManager.getInstance().getReadableDatabase().query(
				DatabaseHelper.TABLE_DOWNLOAD, new String[] { "file_name", "ad_info" },
				WHERE_PACKAGE, new String[] { packageName }, null, null, null);
		try {
			return cursor.moveToFirst()
					? new DownloadCompleteInfo(packageName, cursor.getString(0), cursor.getString(1))
					: null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Deleting a package that has no row changes nothing.
	 */
	public void deleteByPackage(String packageName) {
		DatabaseManager.getInstance().getWritableDatabase().delete(
				DatabaseHelper.TABLE_DOWNLOAD, WHERE_PACKAGE, new String[] { packageName });
	}
}
