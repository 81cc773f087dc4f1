package com.ralnevio.v4.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ralnevio.util.PBLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class DatabaseManager {
	
	
	private SQLiteDatabase writableDb = null;
	
	
	private SQLiteDatabase readableDb = null;
	
	
	private Context context = null;
	private static final String TAG = DatabaseManager.class.getName();
	
	private boolean initialized = false;
	
	private static DatabaseManager instance = new DatabaseManager();
	
	private AtomicBoolean opened = new AtomicBoolean(false);
	
	public static synchronized DatabaseManager getInstance() {

		if (null == instance) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	public synchronized void init(Context context) {
		this.context = context;
		
		if (!opened.get()) {
			String dbpath = context.getFilesDir().getAbsolutePath()
					+ "/files";
			File dbfile = new File(dbpath);
			if (!dbfile.exists()) {
				dbfile.mkdirs();
			}
			
			try {
				
				DatabaseHelper databaseHelper = new DatabaseHelper(context,
						dbpath, "default");
				writableDb = databaseHelper.getWritableDatabase();
				readableDb = databaseHelper.getReadableDatabase();
			} catch (SQLiteException e) {
				PBLog.d(TAG,
						"open writable or readable database error.");
			}

			initialized = true;
			opened.set(true);
		}
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		if (!initialized)
			PBLog
					.e("did not call through to initDatabaseContext(android.content.Context context) initialize DatabaseContext");

		String dbpath = context.getFilesDir().getAbsolutePath()
				+ "/files/";
		File dbfile = new File(dbpath);
		if (!dbfile.exists()) {
			dbfile.mkdirs();
			
			opened.set(false);
			init(context);			
		}

		return readableDb;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		if (!initialized)
			PBLog
					.e("did not call through to initDatabaseContext(android.content.Context context) initialize DatabaseContext");

		String dbpath = context.getFilesDir().getAbsolutePath()
				+ "/files/";
		File dbfile = new File(dbpath);
		if (!dbfile.exists()) {
			dbfile.mkdirs();
			
			opened.set(false);
			init(context);			
		}

		return writableDb;
	}

	
	public synchronized void close() {
			opened.set(false);
			if ((writableDb != null) && writableDb.isOpen()) {
				writableDb.close();
				writableDb = null;
			}

			if ((readableDb != null) && readableDb.isOpen()) {
				readableDb.close();
				readableDb = null;
			}
	}

}
