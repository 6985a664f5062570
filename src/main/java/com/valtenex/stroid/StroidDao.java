package com.valtenex.stroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite access to the table of one migration. Each table lives in a database file of its own,
 * named after it, so it is created whichever DAO opens first.
 */
public class StroidDao extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;

	private StroidMigration migration;
	private SQLiteDatabase db;

	public StroidDao(Context context, StroidMigration migration) {
		super(context, migration.getTableName() + ".db", null, DB_VERSION);
		this.migration = migration;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(migration.getOnCreateSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = migration.getOnUpgradeSql(oldVersion, newVersion, db);
		if (sql != null && sql.length() > 0) {
			db.execSQL(sql);
		}
	}

	public void open() {
		if (db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	public String getTableName() {
		return migration.getTableName();
	}

	/**
	 * All rows in insertion order.
	 */
	public Cursor getCursorFindAll() {
		open();
		return db.query(getTableName(), null, null, null, null, null, null);
	}

	public long insert(StroidDto dto) {
		open();
		return db.insert(getTableName(), null, dto.getContentValues());
	}

	/**
	 * Deletes the row whose "_id" is id and returns the number of rows removed.
	 */
	public int delete(int id) {
		open();
		return db.delete(getTableName(), "_id = ?", new String[]{String.valueOf(id)});
	}
}
