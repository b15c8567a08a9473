/*
 * Declares how DAOs obtain readable or writable SQLite databases and the read and write locks of a
 * ReentrantReadWriteLock.
 */
package com.bravirel.commons.credit;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 数据库访问接口
 */
interface DatabaseAccess {
    ReentrantReadWriteLock.WriteLock getWriteLock();

    ReentrantReadWriteLock.ReadLock getReadLock();

    SQLiteDatabase getReadableDatabase();

    SQLiteDatabase getWritableDatabase();
}
