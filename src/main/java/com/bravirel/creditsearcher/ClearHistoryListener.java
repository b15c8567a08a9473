/*
 * Runs when the clear-history dialog is confirmed. It deletes every history record, closes the
 * DAO, shows a short toast and finishes the history activity, so the emptied list is never
 * redrawn.
 */
package com.bravirel.creditsearcher;

import android.content.DialogInterface;
import android.widget.Toast;

import com.bravirel.commons.credit.CreditHistoryDao;

class ClearHistoryListener implements DialogInterface.OnClickListener {

    final CreditHistoryActivity activity;

    ClearHistoryListener(CreditHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CreditHistoryDao dao = new CreditHistoryDao(activity.getBaseContext());
        dao.deleteAll();
        dao.close();
        Toast.makeText(activity.getBaseContext(), "历史记录已清除", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
