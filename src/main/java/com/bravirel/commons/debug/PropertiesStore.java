/*
 * Reads and writes a Properties file in the Android folder of external storage. Load and save both
 * build that path from getExternalStoragePath and create the folder if it is missing. Errors are
 * swallowed, so a load that fails yields an empty Properties and a save that fails does nothing.
 */
package com.bravirel.commons.debug;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

public final class PropertiesStore {
	public static String getExternalStoragePath() {
		String resPath = null;
		// The result is null unless the state is MEDIA_MOUNTED.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			resPath = Environment.getExternalStorageDirectory().toString();
		}
		return resPath;
	}

	public static String getPropertyOrDefault(Properties prop, String name,
			String defaultValue) {
		try {
			String value = prop.getProperty(name);
			// An empty string counts as missing, so a key set to "" yields defaultValue.
			if (value == null || "".equals(value)) {
				value = defaultValue;
			}
			return value;
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static Properties loadProperties(String fileName) {
		Properties data = new Properties();
		String path = getExternalStoragePath();
		FileInputStream fis = null;
		try {
			File dir = new File(path + "/Android");
			if (!dir.exists())
				dir.mkdir();
			File file = new File(path + "/Android" + "", fileName);
			fis = new FileInputStream(file);
			data.load(fis);
			return data;
		} catch (Exception e) {
			// Any failure, including a missing file, returns a new empty Properties, so callers
			// never get null.
			return new Properties();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void saveProperties(Properties data, String fileName) {
		FileOutputStream fos = null;
		String path = getExternalStoragePath();
		// Adds a save-time entry to the caller's own object before writing, so the entry is stored
		// in the file too.
		data.put("save time =", "" + new Date(System.currentTimeMillis()));
		try {
			File dir = new File(path + "/Android");
			if (!dir.exists())
				dir.mkdirs();
			File file = new File(path + "/Android" + "", fileName);
			fos = new FileOutputStream(file);
			data.save(fos, null);
		} catch (Exception e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
