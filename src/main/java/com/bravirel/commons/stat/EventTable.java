/*
 * Stores Event objects in the SQLite table stats, one row per event with its name, JSON
 * parameters, type and timestamp. Rows are written through saveRow and insertEvent and read back
 * through readRow and toEvent. Reading back restores the row id, so deleteById can remove a
 * specific event.
 */
package com.bravirel.commons.stat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class EventTable extends BaseTable {
	private static final String TABLE_NAME = "stats";
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_EVENT_NAME = "event_name";
	private static final String COLUMN_EVENT_PARAMS = "event_params";
	private static final String COLUMN_EVENT_TYPE = "event_type";
	private static final String COLUMN_TIME_STAMP = "time_stamp";

	private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ " ( "
			+ COLUMN_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COLUMN_EVENT_NAME
			+ " TEXT, "
			+ COLUMN_EVENT_PARAMS
			+ " TEXT, "
			+ COLUMN_EVENT_TYPE
			+ " INTEGER DEFAULT 0, "
			+ COLUMN_TIME_STAMP + " LONG ); ";

	/**
	 * Returned by getSchema; pairs the table name with the create statement above and DROP_TABLE.
	 */
	static TableSchema TABLE_SCHEMA = new SimpleTable(TABLE_NAME,
			CREATE_TABLE_SQL, DROP_TABLE);

	EventTable(Context context) {
		super(context);
	}

	@Override
	protected TableSchema getSchema() {
		return TABLE_SCHEMA;
	}

	@Override
	protected Object readRow(Cursor c) {
		return toEvent(c);
	}

	boolean deleteById(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The id is an int, so concatenating it into the where clause yields a plain number; the
		// result is true only when at least one row was deleted.
		return db.delete(getTableName(), COLUMN_ID + "=" + id, null) > 0;
	}

	protected boolean insertEvent(Event event, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_EVENT_NAME, event.key);
		cv.put(COLUMN_TIME_STAMP, event.timeStamp);
		cv.put(COLUMN_EVENT_PARAMS, event.valuesJson());
		cv.put(COLUMN_EVENT_TYPE, event.type);
		// SQLiteDatabase.insert returns -1 on failure, which becomes false.
		return db.insert(getTableName(), null, cv) != -1;
	}

	protected Event toEvent(Cursor cursor) {
		Event event = new Event();
		// Columns are found by name, so a missing column throws IllegalArgumentException rather
		// than reading a wrong index.
		event.id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID));
		event.key = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_EVENT_NAME));
		event.type = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_EVENT_TYPE));
		String jsonStr = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_EVENT_PARAMS));
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				// Unparsable or empty text leaves the empty JSONObject from the field initializer,
				// so params stays non-null.
				event.params = new JSONObject(jsonStr);
			} catch (JSONException e) {
			}
		}
		event.timeStamp = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIME_STAMP));
		return event;
	}

	/**
	 * @param value 要插入的事件
	 * @param db
	 * @return true表示插入成功，false表示插入失败
	 */
	@Override
	protected boolean saveRow(Object value, SQLiteDatabase db) {
		// Any value that isn't an Event throws ClassCastException here.
		Event event = (Event) value;

		return insertEvent(event, db);
	}

	@SuppressWarnings("unchecked")
	List<Event> queryAll() {
		// The unchecked cast holds because readRow returns only Event objects built by toEvent.
		return queryList(null);
	}

}
