/*
 * Defines the quote table, an autoincrement _id and a TEXT content column, with one shared column
 * list behind both the create and the upgrade statements.
 */
package com.valtenex.endure.storage;

import android.database.sqlite.SQLiteDatabase;

import com.valtenex.stroid.StroidMigration;

public class QuoteMigration implements StroidMigration{

	public static final String TABLE_NAME = "quote";
	public static final String COL_ID = "_id";
	public static final String COL_CONTENT = "content";
	public static final String DEF_ID = "INTEGER PRIMARY KEY AUTOINCREMENT";
	public static final String DEF_CONTENT = "TEXT";
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getOnCreateSql() {
		String sql = "CREATE TABLE "+getCreateTableSQL();
		return sql;
	}

	@Override
	public String getOnUpgradeSql(int oldVersion, int newVersion, SQLiteDatabase db) {
		// IF NOT EXISTS lets this statement run on a database that already has the table without
		// an error, while still creating it where it is missing.
		return "CREATE TABLE if not exists " + getCreateTableSQL();
	}
	
	private String getCreateTableSQL() {
		return this.getTableName() + " ( " +COL_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "" + COL_CONTENT + " TEXT);";
	}

}
