/*
 * Opens a prebuilt SQLite file that is copied from the app's assets into files/databases. On
 * construction it compares the version stored in preferences with getVersion. If the stored
 * version is older, or the existing file cannot be opened, it copies the asset over the file and
 * reopens it, recording the new version only after that open succeeds. Subclasses name the file
 * and version and query through getDatabase; close calls onClose before closing the connection.
 */
package com.bravirel.commons.credit;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.AppPreferences;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

abstract class AssetDatabase {

	protected AppLogger logger = AppLogger.getLogger(getClass());
	protected final Context context;
	private final SQLiteDatabase database;

	AssetDatabase(Context context) {
		this.context = context;
		// Must be set before openDatabase and copyAsset run, because both build the file path from
		// it.
		databaseDir = context.getFilesDir().getAbsolutePath() + "/databases";
		int version = AppPreferences.getDbInt(context, getDatabaseName());
		SQLiteDatabase db = null;
		// Short-circuit order matters. When the stored version is current, openDatabase runs here
		// and that handle is kept; when it is stale, the open is skipped and the file is replaced.
		// For example, stored 4 with getVersion 5 leads to copy, then open, then storing 5.
		if (version < getVersion() || (db = openDatabase()) == null) {
			try {
				copyAsset(getDatabaseName());
			} catch (IOException e) {
				// A failed copy escapes as an Error, so constructing the subclass fails instead of
				// yielding an instance with no database.
				throw new ExceptionInInitializerError(e);
			}
			db = openDatabase();

			if (db == null) {
				throw new ExceptionInInitializerError("couldn't open db!");
			} else {
				AppPreferences.putDbInt(context, getDatabaseName(), getVersion());
			}

		}
		database = db;
	}

	protected abstract String getDatabaseName();
	protected abstract int getVersion();

	protected final String databaseDir;

	protected static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Overwrites any existing file of the same name, streaming the asset in 4 KB chunks and
	 * creating the directory if needed.
	 */
	private void copyAsset(String name) throws IOException {

		InputStream in = null;
		logger.debug("copy db");
		OutputStream out = null;
		try {
			AssetManager as = context.getAssets();
			in = new BufferedInputStream(as.open(name));
			File dir = new File(databaseDir);
			dir.mkdirs();
			File of = new File(dir, name);
			out = new BufferedOutputStream(new FileOutputStream(of));

			byte[] buf = new byte[1024 * 4];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			// Flushed here so that a failed final write throws instead of being dropped by close.
			out.flush();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignore) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignore) {
				}
			}
		}

	}

	/**
	 * Returns null on SQLiteException, which lets the constructor treat an unreadable file as a
	 * reason to recopy the asset.
	 */
	private SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		try {
			File dbFile = new File(databaseDir, getDatabaseName());
			db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,
					SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (SQLiteException e) {

		}
		return db;
	}

	public final void close() {
		onClose();
		if(database != null) {
			database.close();
		}
	}

	protected SQLiteDatabase getDatabase() {
		return database;
	}

	protected void onClose() {
		
	}
}
