/*
 * Provides a base data-access object for one SQLite table. Subclasses supply the schema, the
 * DatabaseAccess helper, and how a row is read and inserted; this class builds listing, bulk
 * saves, counts and deletes on top of those. The helper is set up once in the constructor and then
 * read through the volatile field. After release clears that field, any later call that uses the
 * helper fails. Inserts hold the helper's write lock, so writers sharing one helper run one at a
 * time, while reads here take no lock. Schema calls are forwarded to getTable, so the DAO itself
 * can serve as a TableSchema.
 */
package com.bravirel.commons.credit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bravirel.commons.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractDao implements TableSchema {

	protected static final String ROWID = "rowid";
	protected AppLogger logger = AppLogger.getLogger(getClass());
	protected Context context;
	protected volatile DatabaseAccess helper;
	protected boolean closed = false;

	AbstractDao(Context context) {
		this.context = context;
		helper = getOrCreateHelper(context);
	}

	@Override
	public final String getName() {
		return getTable().getName();
	}

	@Override
	public final List getUpgradeStatements(int oldVer,int newVer) {
		return getTable().getUpgradeStatements(oldVer,newVer);
	}

	/**
	 * Returns null rather than an empty list when the table has no rows, because readList builds a
	 * list only for a non-empty cursor.
	 */
	protected List queryAll(String sort) {
		List list;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(getName(), null, null, null, null, null, sort);
		try {
			list = readList(cursor);
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

	/**
	 * One transaction wraps the whole list, so an insert that throws leaves none of the rows
	 * committed. An insert that only returns false neither stops nor undoes the batch. The write
	 * lock is taken per item, not for the whole loop, and a null list does nothing.
	 */
	public final void saveAll(List items) {
		if (items != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			try {
				for (Object item : items) {
					helper.getWriteLock().lock();
					try {
						insert(item, db);
					} finally {
						helper.getWriteLock().unlock();
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	public final boolean save(Object obj) {
		SQLiteDatabase db = helper.getWritableDatabase();
		return insertWithLock(obj,db);
	}
	
	protected abstract boolean insert(Object obj,SQLiteDatabase db);

	/**
	 * Runs from the base constructor, before subclass instance fields are initialised, so
	 * createHelper must not depend on them. At that point helper is still null, so createHelper is
	 * called once per DAO.
	 */
	protected final DatabaseAccess getOrCreateHelper(Context context) {
		if (helper == null) {
			synchronized (this) {
				if (helper == null) {
					helper = createHelper(context);
				}
			}
		}
		return helper;
	}
	
	protected abstract DatabaseAccess createHelper(Context context);

	protected abstract TableSchema getTable();

	@Override
	public final List getStatements() {
		return getTable().getStatements();
	}

	protected List readList(Cursor cursor) {
		List list = null;
		if (cursor != null && cursor.getCount() >= 1) {
			list = new ArrayList();
			while (cursor.moveToNext()) {
				list.add(readRow(cursor));
			}
		}
		return list;
	}

	protected abstract Object readRow(Cursor cursor);
	
	protected void closeCursor(Cursor cursor) {
		if (cursor != null) {
			if (cursor.isClosed()) {
				logger.error("close CursorSafe:"+cursor.toString()+" cursor closed:"+cursor.isClosed());
			} else {
				cursor.close();
			}
		}
	}
	
	/**
	 * Only drops references and sets the flag. The helper and its database are not closed here.
	 */
	public void release() {
		helper = null;
		context = null;
		closed = true;
	}

	public void close() {
		release();
	}
	
	public SQLiteDatabase getWritableDatabase() {
		return helper.getWritableDatabase();
	}
	
	public SQLiteDatabase getReadableDatabase() {
		return helper.getReadableDatabase();
	}
	
	public final void deleteAll() {
		SQLiteDatabase database = helper.getWritableDatabase();
		SQLiteStatement statement = database.compileStatement("delete from "+getName());
		statement.execute();
		statement.close();
	}
	
	public boolean isReleased() {
		return closed;
	}
	
	public final boolean insertWithLock(Object obj,SQLiteDatabase db) {
		helper.getWriteLock().lock();
		try {
			return insert(obj,db);
		} finally {
			helper.getWriteLock().unlock();
		}
	}
	
	public final int count() {
		SQLiteDatabase database = helper.getReadableDatabase();
		final String sql = "select count(*) from "+getName();
		SQLiteStatement statement = database.compileStatement(sql);
		long count = statement.simpleQueryForLong();
		statement.close();
		// The narrowing cast would truncate a count above Integer.MAX_VALUE.
		return (int) count;	
	}
}
