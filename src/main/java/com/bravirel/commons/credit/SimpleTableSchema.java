/*
 * Holds a table's creation statements in order, plus its upgrade actions grouped by version number
 * in a SparseArray. Actions come from SQL strings mapped by UpgradeActions or are added directly.
 */
package com.bravirel.commons.credit;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

class SimpleTableSchema implements TableSchema {
	
	private String name;
	private List statements = new ArrayList();
	private SparseArray upgradeStatements = new SparseArray();

	public SimpleTableSchema(String name) {
		this.name = name;
	}
	
	/**
	 * Creates the per-version list on first use, so several actions can share a version and run in
	 * the order they were added.
	 */
	private List statementsForVersion(int version) {
		List list = (List) upgradeStatements.get(version);
		if (list == null) {
			list = new ArrayList();
			upgradeStatements.put(version, list);
		}
		return list;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Collects versions oldVer+1 through newVer in ascending order; for example, 5 to 7 gives the
	 * actions for 6 and then 7. The result is empty when newVer is not above oldVer.
	 */
	@Override
	public List getUpgradeStatements(int oldVer,int newVer) {
		List statements = new ArrayList();
		for (int i = oldVer + 1; i <= newVer; i++) {
			List slist = (List) upgradeStatements.get(i);
			if (slist != null) {
				statements.addAll(slist);
			}
		}
		return statements;
	}

	void addUpgradeAction(UpgradeAction action, int versionCode) {
		statementsForVersion(versionCode).add(action);
	}

	void addStatement(String sql) {
		statements.add(sql);
	}

	void addUpgradeStatement(String sql, int versionCode) {
		statementsForVersion(versionCode).add(UpgradeActions.getAction(sql));
	}

	@Override
	public List getStatements() {
		return statements;
	}
}
