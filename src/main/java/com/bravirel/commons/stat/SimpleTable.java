/*
 * Fixed table schema built from three strings. The upgrade SQL is returned unchanged for every
 * version pair, so one string must cover all upgrades.
 */
package com.bravirel.commons.stat;

class SimpleTable implements TableSchema {
    private final String tableName;
    private final String createSql;
    private final String upgradeSql;

    SimpleTable(String tableName, String createSql, String upgradeSql) {
        this.tableName = tableName;
        this.createSql = createSql;
        this.upgradeSql = upgradeSql;
    }

    public String getUpgradeSql(int oldVersion, int newVersion) {
        return this.upgradeSql;
    }

    public String getTableName() {
        return this.tableName;
    }

    public String getCreateSql() {
        return this.createSql;
    }
}
