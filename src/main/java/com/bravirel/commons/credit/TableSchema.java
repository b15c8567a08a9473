/*
 * Describes a table to the open helper: its name, its creation SQL and its upgrade actions for a
 * version range. The three marker strings are compared by value and are never run as SQL.
 */
package com.bravirel.commons.credit;

import java.util.List;

interface TableSchema {
	String DO_NOT_UPDATE = "do_not_update";
	String DROP_TABLE = "drop_table";
	String DONT_NEED_CREATE = "sql_dont_need_create";
	UpgradeAction NO_UPDATE_ACTION = new NoUpdateAction();
	UpgradeAction DROP_RECREATE_ACTION = new DropRecreateAction();
	String getName();
	List getUpgradeStatements(int oldVer, int newVer);
	List getStatements();
}
