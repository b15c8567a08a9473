/*
 * Maps an upgrade string to an action. The two marker strings give the shared no-op or
 * drop-and-recreate instance, and any other string becomes a new SqlUpgradeAction that executes
 * it.
 */
package com.bravirel.commons.credit;

public class UpgradeActions {
	
	static UpgradeAction getAction(String statement) {
		if (TableSchema.DO_NOT_UPDATE.equals(statement)) {
			return TableSchema.NO_UPDATE_ACTION;
		} else if (TableSchema.DROP_TABLE.equals(statement)) {
			return TableSchema.DROP_RECREATE_ACTION;
		} else {
			return new SqlUpgradeAction(statement);
		}
	}

}
