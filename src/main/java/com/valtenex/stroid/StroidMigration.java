package com.valtenex.stroid;

import android.database.sqlite.SQLiteDatabase;

/**
 * Describes one table: its name, the SQL that creates it and the SQL that upgrades it.
 */
public interface StroidMigration {

	String getTableName();

	String getOnCreateSql();

	/**
	 * An empty string means there is nothing to run.
	 */
	String getOnUpgradeSql(int oldVersion, int newVersion, SQLiteDatabase db);
}
