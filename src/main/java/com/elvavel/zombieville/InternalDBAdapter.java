package com.elvavel.zombieville;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * internal database implementation
 * 
 *
 */
public class InternalDBAdapter {

	/**
	 * The table my_count holds a single counter row. Each method opens its own helper and database
	 * and closes both before returning.
	 */
	private static final String KEY_COUNT = "count";
	private static final String DATABASE_TABLE_COUNT = "my_count";
	private final Context context;
	
	public InternalDBAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the highest stored count, or -1 if the table is empty.
	 */
	public int checkDataExist() {
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor mCursor = db.query(DATABASE_TABLE_COUNT, null, null, null, null, null, KEY_COUNT + " desc");
		int code = -1;
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			code = mCursor.getInt(mCursor.getColumnIndex(KEY_COUNT));
		}
		if (mCursor != null) {
			mCursor.close();
		}
		db.close();
		databaseHelper.close();
		return code;
	}
	
	public void insertData() {
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues initValues = new ContentValues();
		initValues.put(KEY_COUNT, 0);
		db.insert(DATABASE_TABLE_COUNT, null, initValues);
		db.close();
		databaseHelper.close();
	}
	
	/**
	 * There is no where clause, so every row gets code+1. Because count is unique, this only
	 * succeeds while the table holds one row.
	 */
	public void updateData(int code) {
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues args = new ContentValues();
		args.put(KEY_COUNT, code + 1);
		db.update(DATABASE_TABLE_COUNT, args, null, null);
		db.close();
		databaseHelper.close();
	}

	class DatabaseHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "zombieville";
		private static final int DATABASE_VERSION = 1;
		
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String DATABASE_CREATE = "create table "+ DATABASE_TABLE_COUNT + " (_id integer primary key autoincrement," + KEY_COUNT + " integer unique not null);";
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table, and the stored count is lost.
			db.execSQL("drop table if exists " + DATABASE_TABLE_COUNT);
			onCreate(db);
		}
		
		@Override
		public synchronized void close() {
			super.close();
		}
	}

}
