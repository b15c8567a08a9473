/*
 * Process-wide SQLite helper for the statistics tables. Every schema in the static tables list is
 * created when the database is first made. When the version rises, each schema is upgraded in list
 * order using the upgrade string it returns.
 */
package com.bravirel.commons.stat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class StatDatabase extends SQLiteOpenHelper {
    private static volatile StatDatabase instance;
    private static final String DB_NAME = "rong360_commons_stat";
    private static List tables;
    private static final int DB_VERSION = 7;

    public StatDatabase(Context context) {
        // Using the application context keeps the singleton from holding an activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * Double-checked locking on a volatile field builds only one instance, and the first caller's
     * context is the one used.
     */
    static StatDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (StatDatabase.class) {
                if (instance == null) {
                    instance = new StatDatabase(context);
                }
            }
        }

        return instance;
    }

    @Deprecated
    synchronized public void close() {
        super.close();
    }

    public void onCreate(SQLiteDatabase db) {
        Iterator iterator = tables.iterator();

        while (iterator.hasNext()) {
            TableSchema table = (TableSchema) iterator.next();
            db.execSQL(table.getCreateSql());
        }

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Iterator iterator = tables.iterator();

        while (true) {
            while (iterator.hasNext()) {
                TableSchema table = (TableSchema) iterator.next();
                String updateSql = table.getUpgradeSql(oldVersion, newVersion);
                // An empty string or DO_NOT_UPDATE leaves the table alone. DROP_TABLE drops and
                // recreates the table, losing its rows, and any other string is run as SQL.
                if (!TextUtils.isEmpty(updateSql) && !TableSchema.DO_NOT_UPDATE.equals(updateSql)) {
                    if (TableSchema.DROP_TABLE.equals(updateSql)) {
                        Logger.warn("drop table and recreate!");
                        db.execSQL("DROP TABLE IF EXISTS " + table.getTableName());
                        db.execSQL(table.getCreateSql());
                    } else {
                        db.execSQL(updateSql);
                    }
                }
            }

            return;
        }
    }

    static {
        // EventTable is the only registered table, so onCreate and onUpgrade touch just that one.
        tables = new ArrayList();
        tables.add(EventTable.TABLE_SCHEMA);
    }
}
