/*
 * Rebuilds the table's rows from its adapter whenever the adapter reports its data changed or
 * invalidated; both events take the same path.
 */
package com.bravirel.commons.views;

import android.database.DataSetObserver;

class AdaptableTableObserver extends DataSetObserver
{

    final AdaptableTableView table;

    public void onChanged()
    {
        table.populateRows(); //数据改变的时候 直接去刷数据
    }

    public void onInvalidated()
    {
        table.populateRows();
    }

    AdaptableTableObserver(AdaptableTableView table)
    {
        super();
        this.table = table;
    }
}
