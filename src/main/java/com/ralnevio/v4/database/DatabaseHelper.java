package com.ralnevio.v4.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {

	static final String TABLE_DOWNLOAD = "download";

	public DatabaseHelper(Context context, String dir, String name) {
		// A full path under dir, not the app's usual databases folder. The schema is version 1.
		super(context, dir + File.separator + name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// package is the primary key, so there is one row per package.
		db.execSQL("CREATE TABLE " + TABLE_DOWNLOAD
				+ " (package TEXT PRIMARY KEY, file_name TEXT, ad_info TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
