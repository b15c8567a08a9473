/*
 * Keeps a table of past credit applications, one row per apply_id, in the database shared through
 * CreditSearcherDatabase. Writes go through replaceItem, which overwrites any row with the same
 * apply_id, or insertIfAbsent, which leaves an existing row alone. Reads turn cursor rows into
 * CreditItem objects with readItem, and markNewItems uses isNewApplyId to flag incoming items
 * whose apply_id is not stored yet. The table definition sits in SCHEMA, which
 * CreditSearcherDatabase puts in its table list.
 */
package com.bravirel.commons.credit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravirel.commons.models.CreditItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请历史记录表，保存每次申请时的信息。
 */
@Deprecated
public class CreditHistoryDao extends AbstractDao {
    /**
     * Assigned in the static block below; reading it from another class, as CreditSearcherDatabase
     * does, runs that block first, so it is set before use.
     */
    static TableSchema SCHEMA;
    public static final String TABLE_NAME = "rong360_credits_history";
    private static final String APPLY_ID_COLUMN = "apply_id";
    private static final String NAME_COLUMN = "name";
    private static final String ID_COLUMN = "_id";
    private static final String CARD_NAME_COLUMN = "card_name";
    private static final String JOB_ADDR_COLUMN = "job_addr";
    private static final String JOB_TYPE_COLUMN = "job_type";
    private static final String LAT_COLUMN = "lat";
    private static final String LON_COLUMN = "lon";
    private static final String CLAIMED_COLUMN = "claimed";
    private static final String APPLY_TIME_COLUMN = "apply_time";
    private static final String CARD_IMG_COLUMN = "card_img";
    /**
     * UNIQUE(apply_id) lets replaceItem overwrite an existing application and makes a second plain
     * insert with the same apply_id fail; _id is only a surrogate key.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
            APPLY_ID_COLUMN + " TEXT, " +
            NAME_COLUMN + " TEXT, " +
            CARD_NAME_COLUMN + " TEXT, " +
            JOB_ADDR_COLUMN + " TEXT, " +
            JOB_TYPE_COLUMN + " TEXT, " +
            LAT_COLUMN + " TEXT, " +
            LON_COLUMN + " TEXT, " +
            CLAIMED_COLUMN + " INTEGER, " +
            APPLY_TIME_COLUMN + " LONG, " +
            CARD_IMG_COLUMN + " TEXT, " +
            " UNIQUE (" + APPLY_ID_COLUMN + ")); ";
    private static final String DROP_TABLE_SQL = TableSchema.DROP_TABLE;

    static {
        SCHEMA = new SingleStatementTableSchema(TABLE_NAME, CREATE_TABLE_SQL, DROP_TABLE_SQL);
    }

    public CreditHistoryDao(Context context) {
        super(context);
    }

    /**
     * SQLite REPLACE deletes any row with the same apply_id and inserts a new one with a new _id,
     * so every column is overwritten, including ones the item leaves null. Returns false only when
     * replace reports -1 for an error.
     */
    private boolean replaceItem(SQLiteDatabase db, CreditItem item) {
        ContentValues values = new ContentValues();
        values.put(APPLY_ID_COLUMN, item.getApplyId());
        values.put(NAME_COLUMN, item.getName());
        values.put(CARD_NAME_COLUMN, item.getCardName());
        values.put(JOB_ADDR_COLUMN, item.getJob_addr());
        values.put(JOB_TYPE_COLUMN, item.getJob_type());
        values.put(LAT_COLUMN, item.getLat());
        values.put(LON_COLUMN, item.getLon());
        values.put(CLAIMED_COLUMN, item.getClaimed());
        values.put(APPLY_TIME_COLUMN, item.getApplyTime());
        values.put(CARD_IMG_COLUMN, item.getCard_img());
        return db.replace(this.getName(), null, values) != -1;
    }

    /**
     * 判断申请id是否为新申请
     */
    private boolean isNewApplyId(SQLiteDatabase db, String applyId) {
        // Projects only apply_id because only the count matters; a null cursor counts as no match,
        // so the id is treated as new.
        Cursor cursor = db.query(getName(), new String[]{APPLY_ID_COLUMN}, "apply_id = ?", new String[]{applyId}, null, null, null);
        try {
            return cursor == null || cursor.getCount() < 1;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 如果apply_id不存在，持久化该项
     *
     * @return 是否插入成功
     */
    private boolean insertIfAbsent(SQLiteDatabase db, CreditItem item) {
        Cursor cursor = db.query(getName(), null, "apply_id=?",
                new String[]{item.getApplyId()}, null, null, null);
        try {
            // The lookup and the insert are separate statements; if the same apply_id is added in
            // between, the UNIQUE constraint makes insert return -1, so the result is still false
            // rather than a duplicate row.
            if (cursor != null && cursor.getCount() > 0) {
                logger.debug("item already exists!");
                return false;
            }
        } finally {
            closeCursor(cursor);
        }
        ContentValues values = new ContentValues();
        values.put(APPLY_ID_COLUMN, item.getApplyId());
        values.put(NAME_COLUMN, item.getName());
        values.put(CARD_NAME_COLUMN, item.getCardName());
        values.put(JOB_ADDR_COLUMN, item.getJob_addr());
        values.put(JOB_TYPE_COLUMN, item.getJob_type());
        values.put(LAT_COLUMN, item.getLat());
        values.put(LON_COLUMN, item.getLon());
        values.put(CLAIMED_COLUMN, item.getClaimed());
        values.put(APPLY_TIME_COLUMN, item.getApplyTime());
        values.put(CARD_IMG_COLUMN, item.getCard_img());
        return db.insert(getName(), null, values) != -1;
    }

    @Override
    protected DatabaseAccess createHelper(Context context) {
        // Both DAOs get the same singleton, so this table lives in the same database as
        // CreditListDao's table.
        return CreditSearcherDatabase.getInstance(context);
    }

    @Override
    public Object readRow(Cursor cursor) {
        return this.readItem(cursor);
    }

    /**
     * Saving is by replacement, so calling this twice with one apply_id leaves a single row
     * holding the latest values.
     */
    public boolean saveItem(CreditItem item, SQLiteDatabase db) {
        return this.replaceItem(db, item);
    }

    @Override
    public boolean insert(Object item, SQLiteDatabase database) {
        return this.saveItem((CreditItem) item, database);
    }

    public CreditItem findByApplyId(String applyId) {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        Cursor cursor = db.query(this.getName(), null, "apply_id = ?",
                new String[]{applyId}, null, null, null);
        try {
            // Every column is selected because readItem looks each one up by name;
            // UNIQUE(apply_id) allows at most one match, and no match gives null.
            return (cursor == null || !cursor.moveToNext()) ? null : this.readItem(cursor);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 标记出所有的新申请
     */
    public void markNewItems(List items) {
        // A null list is ignored. Each element must be a CreditItem or the loop's cast throws
        // ClassCastException, and each item costs one query, so n items run n lookups.
        if (items != null) {
            SQLiteDatabase db = helper.getReadableDatabase();
            for (CreditItem item : (List<CreditItem>) items) {
                item.setNew(isNewApplyId(db, item.getApplyId()));
            }
        }
    }

    @Override
    protected TableSchema getTable() {
        return SCHEMA;
    }

    /**
     * Reads the row the cursor is on without moving it, so callers position it first.
     * getColumnIndexOrThrow throws IllegalArgumentException if any of these columns is missing
     * from the cursor, so only full-column queries fit.
     */
    public CreditItem readItem(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        CreditItem item = new CreditItem();
        item.setApplyId(cursor.getString(cursor.getColumnIndexOrThrow(APPLY_ID_COLUMN)));
        item.setName(cursor.getString(cursor.getColumnIndexOrThrow(NAME_COLUMN)));
        item.setCardName(cursor.getString(cursor.getColumnIndexOrThrow(CARD_NAME_COLUMN)));
        item.setJob_addr(cursor.getString(cursor.getColumnIndexOrThrow(JOB_ADDR_COLUMN)));
        item.setJob_type(cursor.getString(cursor.getColumnIndexOrThrow(JOB_TYPE_COLUMN)));
        item.setLat(cursor.getString(cursor.getColumnIndexOrThrow(LAT_COLUMN)));
        item.setLon(cursor.getString(cursor.getColumnIndexOrThrow(LON_COLUMN)));
        item.setClaimed(cursor.getInt(cursor.getColumnIndexOrThrow(CLAIMED_COLUMN)));
        item.setApplyTime(cursor.getLong(cursor.getColumnIndexOrThrow(APPLY_TIME_COLUMN)));
        item.setCard_img(cursor.getString(cursor.getColumnIndexOrThrow(CARD_IMG_COLUMN)));
        return item;
    }

    public List listAll() {
        // Newest apply_time first; the ordering clause is passed straight to queryAll.
        return queryAll(APPLY_TIME_COLUMN + " DESC");
    }

    /**
     * 获取所有的apply id
     */
    public List listApplyIds() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(getName(), new String[]{APPLY_ID_COLUMN}, null, null, null,
                null, null);
        try {
            List<String> result = new ArrayList<>();
            // With no rows, or a null cursor, the result is an empty list rather than null.
            while (cursor != null && cursor.moveToNext()) {
                result.add(cursor.getString(cursor.getColumnIndex(APPLY_ID_COLUMN)));
            }
            return result;
        } finally {
            closeCursor(cursor);
        }
    }
}
