/*
 * Extends SQLiteOpenHelper so that table creation and upgrades follow the TableSchema list
 * returned by getTables. On create, each schema's statements run in order, and the
 * DONT_NEED_CREATE marker is skipped. On upgrade, each table's UpgradeAction list for the version
 * range is applied, one table after another. The helper also owns one read-write lock pair that
 * DAOs use to serialise inserts.
 */
package com.bravirel.commons.credit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravirel.commons.utils.AppLogger;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.ReadLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock;

abstract class BaseOpenHelper extends SQLiteOpenHelper implements DatabaseAccess {

    static AppLogger logger = AppLogger.getLogger(BaseOpenHelper.class);
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	private ReadLock readLock = lock.readLock();
	private WriteLock writeLock = lock.writeLock();

	protected BaseOpenHelper(Context context, String name,CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	protected abstract List getTables();
	
	private void createTables(SQLiteDatabase db) {
		List tables = getTables();
		for (Iterator iterator = tables.iterator(); iterator.hasNext();) {
			TableSchema table = (TableSchema) iterator.next();
			createTable(db, table);
		}
	}

	/**
	 * Also called by DropRecreateAction to rebuild a table it has just dropped.
	 */
	static void createTable(SQLiteDatabase db, TableSchema table) {
		List statements = table.getStatements();
		for (Iterator iterator = statements.iterator(); iterator.hasNext();) {
			String statement = (String) iterator.next();
			// The marker string is logged and skipped rather than executed as SQL.
			if (TableSchema.DONT_NEED_CREATE.equals(statement)) {
				logger.debug("DONT_NEED_CREATE specified");
			} else {
				db.execSQL(statement);
			}
		}
	}
	
	@Override
	public WriteLock getWriteLock() {
		return writeLock;
	}

	@Override
	public ReadLock getReadLock() {
		return readLock;
	}
	
	@Override
	@Deprecated
	public synchronized void close() {
		super.close();
	}
		
	@Override
	public void onCreate(SQLiteDatabase db) {
		logger.debug("innerCreate");
		createTables(db);
	}

	/**
	 * All of one table's actions run before the next table starts. For example, oldVer 6 and
	 * newVer 7 with ContactHistoryDao's schema yields its version-7 action, a CREATE TABLE IF NOT
	 * EXISTS. The list entries must be UpgradeAction objects; a raw SQL string here would fail the
	 * cast.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		logger.debug("onUpgrade=============to=======" + newVer);
		List tables = getTables();
		for (Iterator iterator = tables.iterator(); iterator.hasNext();) {
			TableSchema table = (TableSchema) iterator.next();
			List actions = table.getUpgradeStatements(oldVer,newVer);
			for (Iterator iterator2 = actions.iterator(); iterator2.hasNext();) {
				UpgradeAction action = (UpgradeAction) iterator2.next();
				action.upgrade(table, db, oldVer, newVer);
			}
		}
	}
}
