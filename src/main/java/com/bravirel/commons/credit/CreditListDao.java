/*
 * Stores the working list of credit applications, one row per apply_id, with status,
 * first-contact, claim and feedback times, in the database shared through CreditSearcherDatabase.
 * New data arrives through upsertItem, also reached via insert, which stores unseen applications
 * in full but on existing ones refreshes only the status and a positive first-contact time.
 * Separate methods update first-contact, status and feedback time, with first_contacted > 0
 * marking an application as contacted. Queries rebuild CreditItem objects through readItem or
 * return counts, and SCHEMA holds the create statement plus upgrade statements tagged with
 * versions 7 and 8.
 */
package com.bravirel.commons.credit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bravirel.commons.constants.ApplyStatus;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.JsonParser;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * 保存一系列申请信息
 */
public class CreditListDao extends AbstractDao {
    /**
     * Filled in by the static block; CreditSearcherDatabase reads it when building its table list.
     */
    static SimpleTableSchema SCHEMA;
    private static final String APPLY_ID_COLUMN = "apply_id";
    private static final String NAME_COLUMN = "name";
    private static final String DETAIL_COLUMN = "detail";
    private static final String STATUS_COLUMN = "status";

    private static final String JOB_CITY_COLUMN = "job_city";
    private static final String JOB_DIST_COLUMN = "job_dist";

    private static final String LOGO_URL_COLUMN = "logo_url";
    private static final String FEEDBACK_TIME_COLUMN = "feedback_time";

    public static final String TABLE_NAME = "rong360_credits_list";
    private static final String ID_COLUMN = "_id";
    private static final String CLAIM_TIME_COLUMN = "claim_time";
    private static final String CARD_NAME_COLUMN = "card_name";
    private static final String JOB_ADDR_COLUMN = "job_addr";
    private static final String JOB_TYPE_COLUMN = "job_type";
    private static final String LAT_COLUMN = "lat";
    private static final String LON_COLUMN = "lon";
    private static final String CLAIMED_COLUMN = "claimed";
    private static final String PAY_COLUMN = "pay";
    private static final String APPLY_TIME_COLUMN = "apply_time";
    private static final String TEL_COLUMN = "tel";
    /**
     * A value of zero or below means not yet contacted; updateFirstContacted, updateStatus,
     * queryByStatus, countUncontacted and findUnuploadedContacts all rely on that convention.
     */
    private static final String FIRST_CONTACTED_COLUMN = "first_contacted";
    @Deprecated
    private static final String CONTACT_UPLOADED_COLUMN = "contact_uploaded";
    private static final String CARD_IMG_COLUMN = "card_img";

    /**
     * This statement already contains pay, job_city, job_dist, logo_url and feedback_time, so a
     * fresh table needs none of the ALTER statements below. The defaults of 0 make a row inserted
     * without first_contacted or status count as uncontacted and inactive.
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
            PAY_COLUMN + " INTEGER, " +
            APPLY_TIME_COLUMN + " LONG, " +
            TEL_COLUMN + " TEXT, " +
            FIRST_CONTACTED_COLUMN + " LONG DEFAULT 0, " +
            CONTACT_UPLOADED_COLUMN + " INTEGER, " + // 联系历史是否上传成功
            CARD_IMG_COLUMN + " TEXT, " +
            CLAIM_TIME_COLUMN + " LONG, " +
            DETAIL_COLUMN + " TEXT, " +
            STATUS_COLUMN + " INTEGER DEFAULT 0, " +
            JOB_CITY_COLUMN + " TEXT, " +
            JOB_DIST_COLUMN + " TEXT, " +
            LOGO_URL_COLUMN + " TEXT, " + // 卡logo url
            FEEDBACK_TIME_COLUMN + " LONG DEFAULT 0, " + // 最后一次反馈的时间
            "UNIQUE (" + APPLY_ID_COLUMN + ")); ";

    static {
        SCHEMA = new SimpleTableSchema(TABLE_NAME);
        SCHEMA.addStatement(CREATE_TABLE_SQL);
        // version 7: apply_time改为毫秒，并添加job_city, job_dist, logo_url和feedback_time列
        SCHEMA.addUpgradeStatement("UPDATE " + TABLE_NAME + " SET " + APPLY_TIME_COLUMN + "=" + APPLY_TIME_COLUMN + "*1000", 7);
        // SQLite rejects ADD for a column that already exists, so these ALTER statements only fit
        // tables created before the columns were part of CREATE_TABLE_SQL.
        SCHEMA.addUpgradeStatement("ALTER TABLE " + TABLE_NAME + " ADD " + JOB_CITY_COLUMN + " TEXT;", 7);
        SCHEMA.addUpgradeStatement("ALTER TABLE " + TABLE_NAME + " ADD " + JOB_DIST_COLUMN + " TEXT;", 7);
        SCHEMA.addUpgradeStatement("ALTER TABLE " + TABLE_NAME + " ADD " + LOGO_URL_COLUMN + " TEXT;", 7);
        SCHEMA.addUpgradeStatement("ALTER TABLE " + TABLE_NAME + " ADD " + FEEDBACK_TIME_COLUMN + " LONG DEFAULT 0;", 7);
        // version 8: 添加pay列
        SCHEMA.addUpgradeStatement("ALTER TABLE " + TABLE_NAME + " ADD " + PAY_COLUMN + " INTEGER DEFAULT 0;", 8);
    }

    public CreditListDao(Context c) {
        super(c);
    }

    /**
     * 更新首次联系时间
     *
     * @param applyId          申请id
     * @param firstContactTime 第一次联系时间
     * @return 更新的条数
     */
    public int updateFirstContacted(String applyId, long firstContactTime, int oldStatus) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FIRST_CONTACTED_COLUMN, firstContactTime);

        // The first_contacted<=0 condition lets the first recorded time win: once a positive time
        // is stored, later calls match no row and return 0. A result of 0 therefore means either
        // an unknown applyId or an application already contacted.
        return db.update(getName(), values, "apply_id=? AND " + FIRST_CONTACTED_COLUMN + "<=0", new String[]{applyId});
    }

    @Override
    protected DatabaseAccess createHelper(Context c) {
        return CreditSearcherDatabase.getInstance(c);
    }

    @Override
    public Object readRow(Cursor cursor) {
        return this.readItem(cursor);
    }

    /**
     * 按status查询，可只取first_contacted>0的申请单，按claim_time倒序
     */
    public List queryByStatus(int status, boolean contactedOnly) {
        SQLiteDatabase db = helper.getReadableDatabase();
        StringBuilder condition = new StringBuilder();
        // status is an int written straight into the where clause, so no selection args are
        // needed; e.g. status 2 with contactedOnly gives "status=2 AND first_contacted>0".
        condition.append(STATUS_COLUMN).append('=').append(status);
        if (contactedOnly) {
            condition.append(" AND ").append(FIRST_CONTACTED_COLUMN).append(">0");
        }
        Cursor cursor = db.query(getName(), null, condition.toString(), null, null,
                null, CLAIM_TIME_COLUMN + " DESC");
        try {
            return readList(cursor);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * update item status
     *
     * @param item
     * @return success or failed
     */
    public boolean updateStatus(CreditItem item) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // This query only checks that the apply_id exists; if it does not, the method returns
        // false without writing.
        Cursor cursor = db.query(getName(), new String[]{ID_COLUMN, STATUS_COLUMN},
                APPLY_ID_COLUMN + "=?", new String[]{item.getApplyId()}, null,
                null, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // exists, update status
                ContentValues values = new ContentValues();
                values.put(STATUS_COLUMN, item.getStatus());
                values.put(FEEDBACK_TIME_COLUMN, item.getLastFeedback());
                // 只更新有过联系的记录
                StringBuilder builder = new StringBuilder();
                builder.append(APPLY_ID_COLUMN).append("=?");
                builder.append(" AND ").append(FIRST_CONTACTED_COLUMN).append(">0");
                // Status and feedback time are written only when first_contacted>0, so an existing
                // but uncontacted application also returns false and keeps its old status.
                int rows = db.update(getName(), values, builder.toString(), new String[]{item.getApplyId()});
                return rows > 0;
            }
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * 插入item，如果已存在则只更新状态和首次联系时间（首次联系时间大于0时）。
     *
     * @return 是否插入了新记录
     */
    public boolean upsertItem(CreditItem creditItem, SQLiteDatabase database) {
        // Only _id is selected; it is read from column 0 and targets the update below, so apply_id
        // is not matched a second time.
        Cursor cursor = database.query(getName(), new String[]{ID_COLUMN},
                APPLY_ID_COLUMN + "=?", new String[]{creditItem.getApplyId()}, null,
                null, null);
        try {
            if (cursor != null && cursor.moveToNext()) {
                // exists, update status and first_contact_time, skip other fields
                int dbId = cursor.getInt(0);
                ContentValues values = new ContentValues();
                long firstContactTime = creditItem.getFirst_contacted();
                // A non-positive incoming time is left out of the update, so it never erases a
                // stored contact time; e.g. stored 5000 and incoming 0 leave 5000, while status is
                // always overwritten.
                if (firstContactTime > 0) {
                    values.put(FIRST_CONTACTED_COLUMN, firstContactTime);
                }
                int status = creditItem.getStatus();
                values.put(STATUS_COLUMN, status);
                database.update(getName(), values, ID_COLUMN+"="+dbId, null);
                // Returns false even though the update ran, and its row count is ignored; the
                // result only tells whether a new row was inserted.
                return false;
            }
        } finally {
            closeCursor(cursor);
        }
        ContentValues args = new ContentValues();

        args.put(APPLY_ID_COLUMN, creditItem.getApplyId());
        args.put(NAME_COLUMN, creditItem.getName());
        args.put(CARD_NAME_COLUMN, creditItem.getCardName());
        args.put(JOB_ADDR_COLUMN, creditItem.getJob_addr());
        args.put(JOB_TYPE_COLUMN, creditItem.getJob_type());
        args.put(LAT_COLUMN, creditItem.getLat());
        args.put(LON_COLUMN, creditItem.getLon());
        args.put(CLAIMED_COLUMN, creditItem.getClaimed());
        args.put(PAY_COLUMN, creditItem.getPay());
        args.put(APPLY_TIME_COLUMN, creditItem.getApplyTime());
        args.put(TEL_COLUMN, creditItem.getTel());
        args.put(FIRST_CONTACTED_COLUMN, creditItem.getFirst_contacted());
        args.put(CARD_IMG_COLUMN, creditItem.getCard_img());
        args.put(CLAIM_TIME_COLUMN, creditItem.getClaim_time());
        // details is kept as a single JSON text column and turned back into objects by readItem
        // through JsonParser.parseDetails.
        args.put(DETAIL_COLUMN, JsonParser.toJson(creditItem.getDetails()));
        args.put(STATUS_COLUMN, creditItem.getStatus());
        args.put(JOB_CITY_COLUMN, creditItem.getJobCity());
        args.put(JOB_DIST_COLUMN, creditItem.getJobDist());
        args.put(LOGO_URL_COLUMN, creditItem.getLogoUrl());
        args.put(FEEDBACK_TIME_COLUMN, creditItem.getLastFeedback());
        // Returns false when insert reports -1, for example if a row with this apply_id appeared
        // after the lookup and the UNIQUE constraint rejects the new one.
        return database.insert(getName(), null, args) != -1;
    }

    @Override
    public boolean insert(Object item, SQLiteDatabase database) {
        // A non-CreditItem argument throws ClassCastException; the result follows upsertItem, so
        // an item that already exists returns false.
        return this.upsertItem((CreditItem) item, database);
    }

    /**
     * 更新最后一次反馈时间
     *
     * @param applyId
     * @param lastFeedback
     */
    public boolean updateFeedbackTime(String applyId, long lastFeedback) {
        // A null or empty applyId returns false before the database is opened.
        if (TextUtils.isEmpty(applyId)) {
            return false;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FEEDBACK_TIME_COLUMN, lastFeedback);
        // Unlike updateStatus, this writes whatever first_contacted holds.
        int rows = db.update(getName(), values, APPLY_ID_COLUMN+"=?", new String[]{applyId});
        return rows > 0;
    }

    public boolean deleteByApplyId(String applyId) {
        final SQLiteDatabase db = helper.getWritableDatabase();
        // True when at least one row was deleted; an unknown applyId gives false.
        return db.delete(this.getName(), "apply_id=?", new String[]{applyId}) > 0;
    }

    /**
     * 标记申请信息已经上传
     *
     * @param items
     * @return true：成功，false：更新出错
     */
    @Deprecated
    public boolean markUploaded(List items) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // All updates run in one transaction: setTransactionSuccessful is reached only if every
        // update returns normally, and endTransaction then commits. If an update throws,
        // endTransaction rolls back and the exception propagates, so the method either returns
        // true or throws; ids that match no row do not count as failures.
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(CONTACT_UPLOADED_COLUMN, 1);
        try {
            for (CreditItem item : (List<CreditItem>) items) {
                db.update(this.getName(), values, "apply_id=?", new String[]{item.getApplyId()});
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    protected TableSchema getTable() {
        return SCHEMA;
    }

    public CreditItem findByApplyId(String applyId) {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        Cursor cursor = db.query(this.getName(), null, "apply_id = ?", new String[]{applyId}, null,
                null, null);
        try {
            // Every column is selected because readItem needs each one; a null cursor or no
            // matching row gives null.
            return (cursor == null || !cursor.moveToNext()) ? null : this.readItem(cursor);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Reads the row the cursor is on without moving it. Every column listed here must be in the
     * cursor or getColumnIndexOrThrow throws IllegalArgumentException; a null cursor gives null.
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
        item.setPay(cursor.getInt(cursor.getColumnIndexOrThrow(PAY_COLUMN)));
        item.setApplyTime(cursor.getLong(cursor.getColumnIndexOrThrow(APPLY_TIME_COLUMN)));
        item.setTel(cursor.getString(cursor.getColumnIndexOrThrow(TEL_COLUMN)));
        String details = cursor.getString(cursor.getColumnIndexOrThrow(DETAIL_COLUMN));
        // details is stored as JSON text and parsed back into the item's details here.
        item.setDetails(JsonParser.parseDetails(details));
        item.setFirst_contacted(cursor.getLong(cursor.getColumnIndexOrThrow(FIRST_CONTACTED_COLUMN)));
        item.setCard_img(cursor.getString(cursor.getColumnIndexOrThrow(CARD_IMG_COLUMN)));
        item.setClaim_time(cursor.getLong(cursor.getColumnIndexOrThrow(CLAIM_TIME_COLUMN)));
        item.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(STATUS_COLUMN)));
        item.setLogoUrl(cursor.getString(cursor.getColumnIndexOrThrow(LOGO_URL_COLUMN)));
        item.setJobCity(cursor.getString(cursor.getColumnIndexOrThrow(JOB_CITY_COLUMN)));
        item.setJobDist(cursor.getString(cursor.getColumnIndexOrThrow(JOB_DIST_COLUMN)));
        item.setLastFeedback(cursor.getLong(cursor.getColumnIndexOrThrow(FEEDBACK_TIME_COLUMN)));
        return item;
    }

    public int countUncontacted() {
        SQLiteDatabase db = helper.getReadableDatabase();
        // count(*) yields one row, so 0 is returned only for a null cursor; rows whose
        // first_contacted is NULL are not counted because NULL<=0 is not true in SQL.
        Cursor c = db.query(getName(), new String[]{"count(*)"},
                FIRST_CONTACTED_COLUMN + "<=0", null, null, null, null);
        try {
            if (c != null && c.moveToNext()) {
                return c.getInt(0);
            }
        } finally {
            closeCursor(c);
        }
        return 0;
    }

    /**
     * 统计status<=0的申请数
     */
    public int countInactive() {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Same pattern as countUncontacted, filtering on status; rows with a NULL status are not
        // counted.
        Cursor c = db.query(getName(), new String[]{"count(*)"},
                STATUS_COLUMN + "<=0", null, null, null, null);
        try {
            if (c != null && c.moveToNext()) {
                return c.getInt(0);
            }
        } finally {
            closeCursor(c);
        }
        return 0;
    }

    /**
     * 获取各个状态实际数量
     *
     * @return EnumMap
     */
    public EnumMap countByStatus() {
        SQLiteDatabase db = helper.getReadableDatabase();
        // GROUP BY status gives one row per distinct status with its count in column 1; e.g.
        // statuses 0, 0, 2 give (0, 2) and (2, 1). Statuses with no rows are absent from the map
        // rather than mapped to 0, and ids that findStatusById cannot resolve are logged and
        // dropped, so the counts can sum to less than the row count.
        Cursor cursor = db.query(getName(), new String[]{STATUS_COLUMN, "count(*)"},
                null, null, STATUS_COLUMN, null, null);
        try {
            if (cursor != null) {
                EnumMap<ApplyStatus, Integer> result = new EnumMap<ApplyStatus, Integer>(ApplyStatus.class);
                while (cursor.moveToNext()) {
                    int status = cursor.getInt(0);
                    int count = cursor.getInt(1);
                    ApplyStatus applyStatus = ApplyStatus.findStatusById(status);
                    if (applyStatus == null) {
                        logger.error("cannot find ApplyStatus by status:" + status);
                    } else {
                        result.put(applyStatus, count);
                    }
                }
                return result;
            }
        } finally {
            closeCursor(cursor);
        }
        // null comes back only when the query gave no cursor; an empty table gives an empty map.
        return null;
    }

    /**
     * 查询已联系但联系历史未上传的申请
     */
    @Deprecated
    public List findUnuploadedContacts() {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        // Only apply_id, first_contacted and contact_uploaded are selected, so the items carry
        // just apply_id and first_contacted, and readItem cannot be used on this cursor. Rows
        // whose contact_uploaded is NULL do not match "=0".
        Cursor cursor = db.query(this.getName(), new String[]{APPLY_ID_COLUMN, FIRST_CONTACTED_COLUMN,
                        CONTACT_UPLOADED_COLUMN}, FIRST_CONTACTED_COLUMN + ">0 AND " + CONTACT_UPLOADED_COLUMN + "=0",
                null, null, null, null);
        try {
            // No matching rows gives null, not an empty list, so callers must check for null.
            if (cursor != null && cursor.getCount() >= 1) {
                List<CreditItem> result = new ArrayList<>();
                while (cursor.moveToNext()) {
                    CreditItem item = new CreditItem();
                    item.setApplyId(cursor.getString(cursor.getColumnIndexOrThrow(APPLY_ID_COLUMN)));
                    item.setFirst_contacted(cursor.getLong(cursor.getColumnIndexOrThrow(FIRST_CONTACTED_COLUMN)));
                    result.add(item);
                }
                return result;
            }
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    public List listByClaimTime() {
        // Newest claim first; the ordering clause goes through queryAll.
        return queryAll(CLAIM_TIME_COLUMN + " DESC");
    }

    /**
     * 获取所有的apply_id
     */
    public List listApplyIds() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(getName(), new String[]{APPLY_ID_COLUMN}, null, null, null, null, null);
        try {
            List<String> result = new ArrayList<String>();
            // An empty table or a null cursor gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                result.add(cursor.getString(cursor.getColumnIndex(APPLY_ID_COLUMN)));
            }
            return result;
        } finally {
            closeCursor(cursor);
        }
    }
}
