/*
 * Forwards a cell click to the table's item click listener when one is set, with a null
 * AdapterView and the cell's position as both position and id.
 */
package com.bravirel.commons.views;

import android.view.View;

//在 tableview 中 被包装了 adapter 可以使用 onItemClickListener
class AdaptableItemClickListener implements View.OnClickListener
{

    final AdaptableTableView table;
    private final int position;

    AdaptableItemClickListener(AdaptableTableView table, int position)
    {
        super();
        this.table = table;
        this.position = position;
    }

    public void onClick(View view)
    {
        if(table.onItemClickListener != null)
            table.onItemClickListener.onItemClick(null, view, position, position);
    }
}
