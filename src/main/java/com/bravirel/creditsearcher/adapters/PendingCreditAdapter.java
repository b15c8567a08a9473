/*
 * Binds pending credit applications to list rows. It colours each row's contact bar by whether the
 * customer was ever contacted and attaches a PendingItemClickListener to that bar. It also offers
 * lookup by apply id, removal and insertion at the head of the backing list. The selected item is
 * exposed through getSelectedItem for code that reacts to a row's action.
 */
package com.bravirel.creditsearcher.adapters;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.FormatUtils;
import com.bravirel.creditsearcher.R;

public class PendingCreditAdapter extends BaseImageListAdapter<CreditItem> {

    /**
     * Package-visible and never assigned in this class; getSelectedItem returns null until
     * something else in the package sets it.
     */
    CreditItem selectedItem;
    /**
     * This initializer runs after the base constructor, so it relies on context having been set
     * there.
     */
    private int uncontactedColor = context.getResources().getColor(R.color.tab_red_text);

    public PendingCreditAdapter(Fragment fragment) {
        super(fragment);
    }

    public CreditItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Returns the first match in list order, or null when the id is empty or no item has it.
     */
    public CreditItem findItemByApplyId(String applyId) {
        if (!TextUtils.isEmpty(applyId))
            for (CreditItem item : items) {
                if (applyId.equals(item.getApplyId()))
                    return item;
            }
        return null;
    }

    @Override
    public String getLogoUrl(CreditItem data) {
        return data.getLogoUrl();
    }

    /**
     * Notifies the list so the removed row disappears at once.
     */
    public void removeItem(CreditItem item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so the caller must call notifyDataSetChanged after inserting.
     */
    public void addItemFirst(CreditItem item) {
        items.add(0, item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is available.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_pending, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.name);
        ImageView logoView = (ImageView) convertView.findViewById(R.id.logo);
        TextView cardNameView = (TextView) convertView.findViewById(R.id.credit_name);
        TextView jobCityView = (TextView) convertView.findViewById(R.id.job_city);
        TextView timeView = (TextView) convertView.findViewById(R.id.time);
        View contactBar = convertView.findViewById(R.id.contact_bar);

        CreditItem item = getItem(position);

        nameView.setText(item.getName());
        cardNameView.setText(item.getCardName());
        // City and district are joined into one region label by the formatter.
        jobCityView.setText(FormatUtils.formatRegion(item.getJobCity(), item.getJobDist()));
        loadImage(logoView, item.getLogoUrl(), R.drawable.logo_default90);

        // A contacted customer shows the last contact time on the normal bar background. One never
        // contacted shows "未联系" on a red bar so it stands out.
        if (item.getFirst_contacted() > 0) {
            contactBar.setBackgroundResource(R.drawable.bg_pending);
            timeView.setText(FormatUtils.formatDateTime(item.getLastContacted()));
        } else {
            timeView.setText("未联系");
            contactBar.setBackgroundColor(uncontactedColor);
        }

        // A fresh listener on each bind keeps recycled rows tied to the current item.
        contactBar.setOnClickListener(new PendingItemClickListener(this, item));
        return convertView;
    }
}
