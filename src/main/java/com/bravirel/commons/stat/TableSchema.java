/*
 * Describes one table: its name, its creation SQL, and its upgrade SQL or a marker.
 */
package com.bravirel.commons.stat;

interface TableSchema {
	String DROP_TABLE = "drop_table";
	String DO_NOT_UPDATE = "do_not_update";

	String getUpgradeSql(int oldVersion, int newVersion);

	String getTableName();

	String getCreateSql();
}
