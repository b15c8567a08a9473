/*
 * Opens the tapped history row in CreditDetailActivity with a fade transition.
 */
package com.bravirel.creditsearcher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.models.CreditItem;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final CreditHistoryActivity activity;

    HistoryItemClickListener(CreditHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        CreditItem item = (CreditItem) activity.adapter.getItem(position);
        Intent intent = new Intent(activity.getBaseContext(), CreditDetailActivity.class);
        intent.putExtra(PrefKeys.creditItemKey, item);
        // Started for result with REQUEST_DETAIL, so CreditHistoryActivity.onActivityResult can
        // apply a claimed value that the detail screen sends back, such as after a claim.
        activity.startActivityForResult(intent, CreditHistoryActivity.REQUEST_DETAIL);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
