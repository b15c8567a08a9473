/*
 * Base for one SQLite table in the shared StatDatabase. The schema methods forward to getSchema(),
 * and subclasses supply only how one record is written (saveRow) and read (readRow). Reads, bulk
 * saves, deletes and counts all go through the single helper instance.
 */
package com.bravirel.commons.stat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class BaseTable implements TableSchema {
    protected StatDatabase dbHelper;

    BaseTable(Context context) {
        this.dbHelper = StatDatabase.getInstance(context);
    }

    protected abstract TableSchema getSchema();

    public final String getUpgradeSql(int oldVersion, int newVersion) {
        return this.getSchema().getUpgradeSql(oldVersion, newVersion);
    }

    /**
     * Returns null rather than an empty list when the cursor is null or has no rows, so callers
     * must check for null; otherwise each row becomes one readRow result, in cursor order.
     */
    protected List queryList(String orderBy) {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor c = db.query(this.getTableName(), null, null, null, null, null, orderBy);
        ArrayList results = null;

        if (c != null) {
            try {
                if (c.getCount() < 1) {
                    return results;
                }

                for (results = new ArrayList(); c.moveToNext(); results.add(this.readRow(c))) {
                    ;
                }
            } finally {
                // Closing in finally also covers the early return on zero rows.
                this.closeCursor(c);
            }

            return results;
        } else {
            return null;
        }
    }

    /**
     * All records go into one transaction. If any saveRow throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every row of this call. A null list does nothing.
     */
    public final void saveAll(List records) {
        if (records != null) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();

            try {
                Iterator iterator = records.iterator();

                while (iterator.hasNext()) {
                    Object record = iterator.next();
                    this.saveRow(record, db);
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Unlike saveAll, this runs outside an explicit transaction and reports whatever saveRow
     * returns.
     */
    public final boolean save(Object record) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        return this.saveRow(record, db);
    }

    protected abstract boolean saveRow(Object record, SQLiteDatabase db);
    protected abstract Object readRow(Cursor cursor);
    public void onClose() {}

    public final String getTableName() {
        return this.getSchema().getTableName();
    }

    protected void closeCursor(Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }

    }

    public final String getCreateSql() {
        return this.getSchema().getCreateSql();
    }

    public final void deleteAll() {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement("delete from " + this.getTableName());
        stmt.execute();
        stmt.close();
    }

    public final int count() {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        SQLiteStatement stmt = db.compileStatement(
                "select count(*) from " + this.getTableName());
        long count = stmt.simpleQueryForLong();
        stmt.close();
        // The long row count is narrowed to int.
        return (int) count;
    }
}
