/*
 * Lays out an adapter's item views as a grid of table rows, with the number of cells per row set
 * by setColumns, and rebuilds the grid whenever the adapter's observer fires. Existing rows are
 * reused, and their cells are passed to the adapter as convert views. Rows beyond the item count
 * are removed, and rows for leftover items are appended. Each cell reports clicks with its
 * position.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.bravirel.creditsearcher.adapters.BaseListAdapter;

public class AdaptableTableView extends TableLayout {

	private DataSetObserver dataSetObserver = new AdaptableTableObserver(this);
	private BaseListAdapter adapter;
	private int columns = 2;
	AdapterView.OnItemClickListener onItemClickListener;

	public AdaptableTableView(Context context) {
		super(context);
	}

	public AdaptableTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View getItemView(int position, View convertView) {
		View v = adapter.getView(position, convertView, this);
		// A new listener is set on every call, so a reused view reports its current position, not
		// the one it was first built for.
		v.setOnClickListener(new AdaptableItemClickListener(this, position));
		return v;
	}

	final void populateRows() {
		if (adapter == null) {
			return;
		}
		int i = 0, count = 0;
		TableRow row = null;
		while (count < getChildCount()) {
			row = (TableRow) getChildAt(count);
			if (i >= adapter.getCount()) {
				// removing the row moves the next one to this index
				removeView(row);
				continue;
			}
			for (int column = 0; column < columns; column++) {
				if (i < adapter.getCount()) {
					View convertView = row.getChildAt(column);
					View v = getItemView(i++, convertView);
					if (convertView == null) {
						addItemView(row, v, i - 1);
					}
				} else {
					// removeView shifts later cells down to the same index, so this clears every
					// cell from column onward.
					while (true) {
						View convertView = row.getChildAt(column);
						if (convertView == null) {
							break;
						}
						row.removeView(convertView);
					}
					break;
				}
			}
			// Cells past a lowered column count are dropped, so each row keeps at most `columns`.
			while (row.getChildCount() > columns) {
				row.removeViewAt(columns);
			}
			count++;
		}
		// Appends cells for items not yet placed; a new row starts whenever the item index is a
		// multiple of columns, e.g. with 2 columns at items 0, 2 and 4.
		for (int j = i; j < adapter.getCount(); j++) {
			if (j % columns == 0) {
				row = new TableRow(getContext());
				row.setLayoutParams(new TableLayout.LayoutParams(0,
						LayoutParams.WRAP_CONTENT, 1));
				row.setWeightSum(columns);
				addView(row);
			}
			View v = getItemView(j, null);
			addItemView(row, v, j);
		}
	}

	private void addItemView(TableRow row, View v, int i) {
		TableRow.LayoutParams p = new TableRow.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1);
		row.addView(v, i % columns, p);
	}

	/**
	 * Moves the observer from the old adapter to the new one; rows are built only on the adapter's
	 * next change notification, not here.
	 */
	public void setAdapter(BaseListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(dataSetObserver);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		onItemClickListener = itemClickListener;
	}

	/**
	 * Read on every populateRows, so a change takes effect at the adapter's next data change, not
	 * immediately.
	 */
	public void setColumns(int columns) {
		this.columns = columns;
	}

}
