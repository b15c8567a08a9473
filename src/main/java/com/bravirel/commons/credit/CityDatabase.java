/*
 * Looks up place names in the bundled city.sqlite asset, a single table of province, city and
 * district rows at version 5. Each lookup builds a parameterised LIKE prefix query, reads one
 * column and closes the cursor in a finally block. List results follow rowid order and are null
 * when nothing matches.
 */
package com.bravirel.commons.credit;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CityDatabase extends AssetDatabase {

	private static String tableName = "city";
	private static final String ID_COLUMN = "id";
	private static final String PROVINCE_COLUMN = "province";
	private static final String CITY_COLUMN = "city";
	private static final String DISTRICT_COLUMN = "district";
	private static String dbFileName = "city.sqlite";
	private static final String ROWID_COLUMN = "rowid";
	
	@Override
	protected int getVersion() {
		// Raising this number makes the next construction recopy the asset over the installed
		// file.
		return 5;
	}

	public CityDatabase(Context context) {
		super(context);
	}

	/**
	 * Returns null for a null or empty cursor; otherwise it returns one string per row in cursor
	 * order.
	 */
	private List readColumn(Cursor cursor, String columnName) {
		List list = null;
		if (cursor != null && cursor.getCount() >= 1) {
			list = new ArrayList();
			while (cursor.moveToNext()) {
				String item = cursor.getString(cursor.getColumnIndex(columnName));
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Returns the first matching province or null, with no ORDER BY deciding which row comes
	 * first. City and district are matched as prefixes. For example, city "Nan" with an empty
	 * district gives "city LIKE ?" with the argument "Nan%"; a non-empty district adds "AND
	 * district LIKE ?". Any % or _ in the inputs also acts as a wildcard.
	 */
	public String findProvince(String city, String district) {
		String province = null;
		StringBuilder where = new StringBuilder(1024);
		String[] whereArgs;
		where.append(CITY_COLUMN).append(" LIKE ?");
		if (!TextUtils.isEmpty(district)) {
			where.append(" AND ").append(DISTRICT_COLUMN).append(" LIKE ?");
			whereArgs = new String[] {city+"%", district+"%" };
		} else {
			whereArgs = new String[] {city+"%" };
		}
		Cursor cr = getDatabase().query(tableName, new String[] { PROVINCE_COLUMN },
				where.toString(), whereArgs, null, null, null);
		try {
			if (cr != null && cr.moveToNext()) {
				province = cr.getString(0);
			}
		} finally {
			closeCursor(cr);
		}
		return province;
	}

	/**
	 * GROUP BY gives one row per province. Ordering by rowid in a grouped query uses whichever
	 * rowid SQLite reports for each group.
	 */
	public List listProvinces() {
		List list = null;
		String[] provinceColumns = { PROVINCE_COLUMN };
		String groupBy = PROVINCE_COLUMN;
		String order = ROWID_COLUMN;
		Cursor cursor = getDatabase().query(tableName, provinceColumns, null, null, groupBy, null,order);
		try {
			list = readColumn(cursor, PROVINCE_COLUMN);
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

	/**
	 * Prefix match on province, grouped so each city name appears once.
	 */
	public List findCities(String province) {
		List list = null;
		String[] columns = { CITY_COLUMN };
		String where = PROVINCE_COLUMN + " LIKE ?";
		String[] whereArgs = { province+"%" };
		String groupBy = CITY_COLUMN;
		String order = ROWID_COLUMN;
		Cursor cursor = getDatabase().query(tableName, columns, where, whereArgs,
				groupBy, null, order);
		try {
			list = readColumn(cursor, CITY_COLUMN);
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

	/**
	 * Without grouping, a district stored more than once appears more than once. The prefix match
	 * can also take in districts of other cities whose names start the same way.
	 */
	public List findDistricts(String city) {
		List list = null;
		String[] columns = { DISTRICT_COLUMN };
		String where = CITY_COLUMN + " LIKE ?";
		String[] whereArgs = { city+"%" };
		String groupBy = null;
		String order = ROWID_COLUMN;
		Cursor cursor = getDatabase().query(tableName, columns, where, whereArgs,
				groupBy, null, order);
		try {
			list = readColumn(cursor, DISTRICT_COLUMN);
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

	@Override
	protected String getDatabaseName() {
		return dbFileName;
	}
}
