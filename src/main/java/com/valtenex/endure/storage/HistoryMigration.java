/*
 * Supplies the schema for the history table: an autoincrement id, start and end dates declared
 * LONG, and an INTEGER target day count. The create statement is assembled by hand, and the
 * upgrade hook returns an empty string.
 */
package com.valtenex.endure.storage;

import android.database.sqlite.SQLiteDatabase;

import com.valtenex.stroid.StroidMigration;

public class HistoryMigration implements StroidMigration{

	public static final String TABLE_NAME = "history";
	public static final String COL_ID = "id";
	public static final String COL_START_DATE = "startDate";
	public static final String COL_END_DATE = "endDate";
	public static final String COL_TARGET_DAYS = "targetDays";
	public static final String DEF_ID = "INTEGER PRIMARY KEY AUTOINCREMENT";
	public static final String DEF_START_DATE = "LONG";
	public static final String DEF_END_DATE = "LONG";
	public static final String DEF_TARGET_DAYS = "INTEGER";
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getOnCreateSql() {
		

		// The id column name is written literally here and matches COL_ID, so renaming COL_ID
		// means changing this text too.
		String sql = "CREATE TABLE " + this.getTableName() + " ( id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "" + COL_START_DATE + " LONG," 
				+ COL_END_DATE +" LONG,"
				+ COL_TARGET_DAYS +" INTEGER);";
		

		return sql;
	
	}

	@Override
	public String getOnUpgradeSql(int oldVersion, int newVersion, SQLiteDatabase db) {
		return "";
	}

}
