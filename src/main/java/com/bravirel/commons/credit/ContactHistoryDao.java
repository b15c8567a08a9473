/*
 * Keeps a log of contact events keyed by apply id in the Contact_history table of the shared
 * CreditSearcherDatabase. updateContactInfo reads the log back into a CreditItem: the latest time
 * and method, plus the total number of entries. addMissingHistory seeds one entry from an item's
 * first-contact time when the log has none for that apply id. Inserts go through AbstractDao's
 * write lock.
 */
package com.bravirel.commons.credit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bravirel.commons.models.ContactHistory;
import com.bravirel.commons.models.CreditItem;

import java.util.Iterator;
import java.util.List;

public class ContactHistoryDao extends AbstractDao {
	
	private static final String ID_COLUMN = "_id";
	private static final String APPLY_ID_COLUMN = "apply_id";
	private static final String TIME_COLUMN = "time";	
	private static final String CONTACT_TYPE_COLUMN = "contact_type";
	
	private static final String TABLE_NAME = "Contact_history";
	private static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ APPLY_ID_COLUMN + " TEXT, " + TIME_COLUMN
			+ " LONG, " + CONTACT_TYPE_COLUMN + " INTEGER DEFAULT 0"
			+ ");";
	/**
	 * The creation statement runs on a fresh install. The version-7 upgrade entry reruns the same
	 * IF NOT EXISTS statement, so a database upgraded across version 7 gains the table.
	 */
	static final SimpleTableSchema SCHEMA = new SimpleTableSchema(TABLE_NAME);
	static {
		SCHEMA.addStatement(CREATE_SQL);
		SCHEMA.addUpgradeStatement(CREATE_SQL,7);
	}
	
	public ContactHistoryDao(Context context) {
		super(context);
	}

	@Override
	protected DatabaseAccess createHelper(Context context) {
		return CreditSearcherDatabase.getInstance(context);
	}
	
	@Override
	protected Object readRow(Cursor cursor) {
		return readHistory(cursor);
	}
	
	/**
	 * Rows are sorted newest first, so the first row supplies the last contact, and getCount gives
	 * all entries for the apply id. Items with an empty apply id or no history are left unchanged.
	 */
	public void updateContactInfo(CreditItem item) {
		final String applyId = item.getApplyId();
		if (!TextUtils.isEmpty(applyId)) {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query(TABLE_NAME, null, APPLY_ID_COLUMN + "=?",
					new String[] { applyId }, null, null, TIME_COLUMN + " DESC");
			try {
				if (cursor != null && cursor.moveToNext()) {
					ContactHistory history = readHistory(cursor);
					item.setLastContacted(history.getTime());
					item.setLastContactMethod(history.getType());
					int count = cursor.getCount();
					item.setContactCount(count);
				}
			} finally {
				closeCursor(cursor);
			}
		}
	}
	
	/**
	 * db.insert returns -1 on failure, which is mapped to false.
	 */
	protected boolean insertHistory(ContactHistory history,SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put(APPLY_ID_COLUMN, history.getApplyId());
		values.put(TIME_COLUMN, history.getTime());
		values.put(CONTACT_TYPE_COLUMN, history.getType());
		long r = db.insert(TABLE_NAME, null, values);
		return r != -1;
	}
	
	@Override
	protected boolean insert(Object obj, SQLiteDatabase db) {
		ContactHistory history = (ContactHistory) obj;
		return insertHistory(history,db);
	}
	
	/**
	 * Skips items whose first-contact time is zero or less. For example, apply id A with first
	 * contact 1000 and no rows gets the entry (A, 1000, type 0). The transaction is committed only
	 * if at least one entry was inserted; otherwise endTransaction rolls it back with nothing
	 * written. The selection argument array is reused for each item.
	 */
	public void addMissingHistory(List data) {
		if (data != null && data.size() > 0) {
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			try {
				boolean saved = false;
				String[] countColumns = new String[] { "count(*)" };
				String[] countSelectionArgs = new String[1];
				for (Iterator iterator = data.iterator(); iterator.hasNext();) {
					CreditItem item = (CreditItem) iterator.next();
					if (item.getFirst_contacted() > 0) {
						countSelectionArgs[0] = item.getApplyId();
						Cursor countcursor = db.query(getName(), countColumns,
								APPLY_ID_COLUMN + "=?", countSelectionArgs,
								null, null, null);
						int count = 0;
						try {
							if (countcursor != null
									&& countcursor.moveToNext()) {
								count = countcursor.getInt(0);
							}
						} finally {
							closeCursor(countcursor);
						}
						logger.debug("item.count:" + count);
						if (count <= 0) {
							saved = true;
							ContactHistory history = new ContactHistory();
							history.setApplyId(item.getApplyId());
							history.setTime(item.getFirst_contacted());
							history.setType(0);
							// The insert result is ignored, so a failed insert still lets the
							// transaction commit.
							insertWithLock(history,db);
						}
					}
				}
				if (saved) {
					db.setTransactionSuccessful();
				}
			} finally {
				db.endTransaction();
			}
		}
	}

	@Override
	protected TableSchema getTable() {
		return SCHEMA;
	}
	
	public void updateContactInfoList(List items) {
		if (items != null) {		
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				CreditItem item = (CreditItem) iterator.next();
				updateContactInfo(item);
			}
		}
	}

	/**
	 * getColumnIndexOrThrow makes a cursor that lacks any of these columns fail with
	 * IllegalArgumentException instead of reading the wrong column.
	 */
	protected ContactHistory readHistory(Cursor cursor) {
		ContactHistory history = new ContactHistory();
		history.setId(cursor.getInt(cursor.getColumnIndexOrThrow(ID_COLUMN)));
		history.setApplyId(cursor.getString(cursor
				.getColumnIndexOrThrow(APPLY_ID_COLUMN)));
		history.setTime(cursor.getLong(cursor
				.getColumnIndexOrThrow(TIME_COLUMN)));
		history.setType(cursor.getInt(cursor
				.getColumnIndexOrThrow(CONTACT_TYPE_COLUMN)));
		return history;
	}

}
