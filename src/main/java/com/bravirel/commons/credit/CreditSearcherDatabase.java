/*
 * Opens the SQLite database, at schema version 8, whose table list holds the schemas of
 * CreditListDao, CreditHistoryDao and ContactHistoryDao, and hands one shared instance to the
 * DAOs.
 */
package com.bravirel.commons.credit;

import android.content.Context;

import com.bravirel.commons.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请记录相关表所在的数据库
 */
class CreditSearcherDatabase extends BaseOpenHelper {
    private static final String DATABASE_NAME = "rong360_credit_searcher";
    private static final int DATABASE_VERSION = 8;
    private static AppLogger LOG = AppLogger.getLogger(CreditSearcherDatabase.class);
    private static List TABLES;
    private static volatile CreditSearcherDatabase instance;

    static {
        TABLES = new ArrayList();
        TABLES.add(CreditListDao.SCHEMA);
        TABLES.add(CreditHistoryDao.SCHEMA);
        TABLES.add(ContactHistoryDao.SCHEMA);
    }

    public CreditSearcherDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Double-checked locking on the volatile field creates the instance once, even with concurrent
     * callers; the application context is stored so a passed-in Activity is not kept alive.
     */
    static CreditSearcherDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (CreditSearcherDatabase.class) {
                if (instance == null) {
                    instance = new CreditSearcherDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    protected List getTables() {
        return TABLES;
    }
}
