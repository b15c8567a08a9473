/*
 * Upgrade action that drops the table and rebuilds it from its creation statements, discarding
 * every existing row.
 */
package com.bravirel.commons.credit;

import android.database.sqlite.SQLiteDatabase;

class DropRecreateAction implements UpgradeAction {
	@Override
	public void upgrade(TableSchema table, SQLiteDatabase db, int oldVer, int newVer) {
		BaseOpenHelper.logger.debug("drop table and recreate ->" + table.getName());
		db.execSQL("DROP TABLE IF EXISTS " + table.getName());
		BaseOpenHelper.createTable(db, table);
	}
}
