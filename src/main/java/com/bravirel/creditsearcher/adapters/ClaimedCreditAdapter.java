/*
 * Binds claimed credit applications to list rows and drives what a tap on a row does. getView
 * fills each row, hides or shows a status label taken from a resource string array, and attaches a
 * ClaimedItemClickListener. That listener either calls the contact or comes back through
 * submitClaim. submitClaim keeps at most one CheckOrderTask running at a time. removeItemByApplyId
 * drops a finished entry and refreshes the list.
 */
package com.bravirel.creditsearcher.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.AsyncTask;
import com.bravirel.commons.utils.FormatUtils;
import com.bravirel.creditsearcher.ContactFilterActivity;
import com.bravirel.creditsearcher.R;

import java.util.Iterator;

public class ClaimedCreditAdapter extends BaseImageListAdapter<CreditItem> {

    ContactFilterActivity activity;
    /**
     * Indexed directly by the item status; getView never reads index 0 because it hides the label
     * when the status is 0 or less.
     */
    private String[] statusLabels;
    /**
     * Holds the last started check task, so submitClaim can tell whether one is still in flight.
     */
    private AsyncTask loadTask;

    public ClaimedCreditAdapter(ContactFilterActivity activity) {
        super(activity);
        this.activity = activity;
        statusLabels = activity.getResources().getStringArray(R.array.claimed_credit_status);
    }

    /**
     * Taps made while a task is still running are dropped rather than queued, so a fast double tap
     * submits only one claim.
     */
    void submitClaim(CreditItem item) {
        if (!AppUtils.isTaskRunning(loadTask)) {
            loadTask = new CheckOrderTask(this, item).execute(new Void[0]);
        }
    }

    @Override
    public String getLogoUrl(CreditItem data) {
        return data.getCard_img();
    }

    /**
     * Stops at the first item whose apply id matches, so duplicates beyond the first stay. The
     * list is refreshed even when nothing matched.
     */
    public void removeItemByApplyId(String applyId) {
        for (Iterator<CreditItem> it = items.iterator(); it.hasNext(); ) {
            CreditItem item = it.next();
            if (item.getApplyId().equals(applyId)) {
                it.remove();
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the lookups below then rebind it to the current
        // position.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_claimed, parent, false);
        }
        TextView cardNameView = (TextView) convertView.findViewById(R.id.credit_name);
        TextView nameView = (TextView) convertView.findViewById(R.id.name);
        TextView jobTypeView = (TextView) convertView.findViewById(R.id.job_type);
        TextView jobAddrView = (TextView) convertView.findViewById(R.id.job_city);
        ImageView cardImageView = (ImageView) convertView.findViewById(R.id.card_image);
        TextView claimTimeView = (TextView) convertView.findViewById(R.id.claim_time_text);
        View actionView = convertView.findViewById(R.id.action_view);
        TextView statusView = (TextView) convertView.findViewById(R.id.status_text);

        CreditItem item = getItem(position);
        cardNameView.setText(item.getCardName());
        nameView.setText(item.getName());
        jobTypeView.setText(item.getJob_type());
        jobAddrView.setText(item.getJob_addr());
        loadImage(cardImageView, getLogoUrl(item), R.drawable.card_default68x42);
        // The claim time is passed through the Chinese date-time formatter and then inserted into
        // the claimed_summary string.
        claimTimeView.setText(context.getString(R.string.claimed_summary, FormatUtils.formatChineseDateTime(
                item.getClaim_time())));
        // A new listener is attached on every bind, so a recycled row never keeps the item it
        // showed before.
        actionView.setOnClickListener(new ClaimedItemClickListener(this, item));

        // For example, status 2 shows statusLabels[2], while status 0 hides the label so no space
        // is left for it.
        if (item.getStatus() > 0) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(statusLabels[item.getStatus()]);
        } else {
            statusView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
