/*
 * Lists the stored history records and opens each one in the detail screen. onCreate sets up the
 * title bar, adapter and item listener, then loadRecords fills the adapter from the history DAO
 * and keeps the list for the map menu. Records are opened with REQUEST_DETAIL, and
 * onActivityResult applies a returned claimed value to the matching row. The options menu either
 * opens the map with the loaded records or shows confirm dialog 3, whose listener clears the
 * history.
 */
package com.bravirel.creditsearcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.credit.CreditHistoryDao;
import com.bravirel.commons.utils.DialogUtils;
import com.bravirel.creditsearcher.adapters.ClaimAdapter;
import com.bravirel.creditsearcher.functions.DropDownBar;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class CreditHistoryActivity extends Activity {

    private DropDownBar titleBar;
    private ListView listView;

    /**
     * Package-visible so that HistoryItemClickListener can read the tapped item.
     */
    ClaimAdapter adapter;

    /**
     * Kept from the last load so the map menu can pass the same records; it is null when the DAO
     * returns none.
     */
    private List records;

    /**
     * Menu.NONE is 0, so these ids are 1 and 2.
     */
    private final static int MENU_MAP = Menu.NONE + 1;
    private final static int MENU_CLEAR_HISTORY = Menu.NONE + 2;
    public static final int REQUEST_DETAIL = 0x01;

    /**
     * The adapter is cleared first, so a null result from the DAO leaves an empty list rather than
     * stale rows.
     */
    private void loadRecords() {
        adapter.clear();
        CreditHistoryDao dao = new CreditHistoryDao(CreditHistoryActivity.this);
        records = dao.listAll();
        dao.close();
        if (records != null) {
            adapter.addAll(records);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_DETAIL && data != null) {
            String applyId = data.getStringExtra(PrefKeys.applyIdKey);
            // -1 is the default when the extra is missing; that value, or an empty apply id,
            // leaves the row unchanged. Only RESULT_OK counts, so a detail screen closed by
            // DismissResultListener with code 3 is ignored here.
            int claimed = data.getIntExtra(PrefKeys.claimedKey, -1);
            if (!TextUtils.isEmpty(applyId) && claimed != -1) {
                adapter.updateClaimed(applyId, claimed);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = DropDownBar.create(this);
        setContentView(titleBar.inflateContent(R.layout.activity_claim_list));
        listView = (ListView) findViewById(R.id.listView);
        titleBar.setTitleRes(R.string.title_claim_history);
        titleBar.setHomeAsUpEnabled(true);
        adapter = new ClaimAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        loadRecords();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id){
            // confirm clearing the history
            case 3:
                dialog = DialogUtils.createConfirmDialog(this, R.string.dialog_title_claim_history, R.string.dialog_message_claim_history, new ClearHistoryListener(this));
                break;
            // loading dialog
            case 1:
                dialog = DialogUtils.createLoadingDialog(this);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_MAP, Menu.NONE, "地图").setIcon(R.drawable.ic_map);
        menu.add(Menu.NONE, MENU_CLEAR_HISTORY, Menu.NONE, "清除历史").setIcon(R.drawable.ic_clear);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_MAP:
                Intent intent = new Intent(CreditHistoryActivity.this, BaiduMapActivity.class);
                // The records list is passed as a Serializable extra; if the last load returned
                // null, the extra is null.
                intent.putExtra(PrefKeys.creditListKey, (Serializable) records);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                break;
            case MENU_CLEAR_HISTORY:
                showDialog(3);
                break;
            // The title bar's logo acts as back navigation.
            case R.id.app_logo:
                onBackPressed();
                break;
        }
        // The super result is returned for every item, whether handled here or not.
        return super.onOptionsItemSelected(item);
    }
}
