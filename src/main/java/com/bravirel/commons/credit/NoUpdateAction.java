/*
 * Upgrade action that only logs, leaving the table and its data as they are.
 */
package com.bravirel.commons.credit;

import android.database.sqlite.SQLiteDatabase;

class NoUpdateAction implements UpgradeAction {
	@Override
	public void upgrade(TableSchema table, SQLiteDatabase db, int oldVer,int newVer) {
		BaseOpenHelper.logger.debug("DO NOT UPDATE specified");
	}
}
