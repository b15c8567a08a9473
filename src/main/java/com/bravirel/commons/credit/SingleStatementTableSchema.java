/*
 * A fixed schema of one creation statement and one upgrade action, with the action built from the
 * upgrade string through UpgradeActions.
 */
package com.bravirel.commons.credit;

import java.util.Collections;
import java.util.List;

class SingleStatementTableSchema implements TableSchema {
	
	private final String name;
	private final List statements;
	private final List upgradeStatements;
	
	SingleStatementTableSchema(String name, String createStatement, String upgradeStatement) {
		this.name = name;
		this.statements = Collections.singletonList(createStatement);
		this.upgradeStatements = Collections.singletonList(UpgradeActions.getAction(upgradeStatement));
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Ignores the version range: the same single action is returned for every upgrade, whatever
	 * oldVer and newVer are.
	 */
	@Override
	public List getUpgradeStatements(int oldVer, int newVer) {
		return upgradeStatements;
	}

	@Override
	public List getStatements() {
		return statements;
	}
}
