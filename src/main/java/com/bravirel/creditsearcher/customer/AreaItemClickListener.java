/*
 * Makes the district list toggle: the list's tag holds the boxed position of the checked item, and
 * tapping that same item again unchecks it and clears the tag.
 */
package com.bravirel.creditsearcher.customer;

import android.view.View;
import android.widget.AdapterView;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final AreaSelectionDialogFragment fragment;

    AreaItemClickListener(AreaSelectionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 再次点击同一项时取消选中
        if (Integer.valueOf(position).equals(fragment.areaList.getTag())) {
            fragment.areaList.setItemChecked(position, false);
            fragment.areaList.setTag(null);
        } else {
            fragment.areaList.setTag(position);
        }
    }
}
