/*
 * Upgrade action that executes one stored SQL statement and ignores the table and version
 * arguments.
 */
package com.bravirel.commons.credit;

import android.database.sqlite.SQLiteDatabase;

class SqlUpgradeAction implements UpgradeAction {
	
	private final String sql;

	SqlUpgradeAction(String sql) {
		this.sql = sql;
	}

	@Override
	public void upgrade(TableSchema table, SQLiteDatabase db, int oldVer,int newVer) {
		db.execSQL(sql);
	}
}
