/*
 * Renders DropdownItem rows for a DropdownPopup, taking the row layout and backgrounds from the
 * popup's fields, and keeps one selection across the items. Each row carries its item as its tag,
 * so the shared click listener can find it and call updateSelection.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.creditsearcher.R;
import com.bravirel.creditsearcher.adapters.BaseListAdapter;

import java.util.List;

class DropdownAdapter extends BaseListAdapter {

    final DropdownPopup popup;

    DropdownAdapter(DropdownPopup popup, Context context) {
        super(context);
        this.popup = popup;
    }

    /**
     * Marks as selected every item whose itemId equals the given one and clears the rest, so
     * duplicate ids are all selected; selectedItem must not be null.
     */
    void updateSelection(DropdownItem selectedItem) {
        for (DropdownItem item : (List<DropdownItem>) items) {
            item.selected = item.itemId == selectedItem.itemId;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(popup.itemLayoutRes, parent, false);
        }

        DropdownItem dropdownItem = (DropdownItem) getItem(position);
        ((TextView) view.findViewById(R.id.item_label)).setText(dropdownItem.text);
        view.setOnClickListener(new ItemClickListener(this));
        // The selected row uses the highlight drawable only when one is set; otherwise every row
        // gets backgroundRes.
        if (dropdownItem.selected && popup.background != null)
            view.setBackgroundDrawable(popup.background);
        else view.setBackgroundResource(popup.backgroundRes);
        view.setTag(dropdownItem);
        return view;
    }
}
