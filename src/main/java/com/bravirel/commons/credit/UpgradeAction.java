/*
 * One step run on a table while the open helper upgrades the database schema.
 */
package com.bravirel.commons.credit;

import android.database.sqlite.SQLiteDatabase;

interface UpgradeAction {
	void upgrade(TableSchema table, SQLiteDatabase db, int oldVer,int newVer);
}
