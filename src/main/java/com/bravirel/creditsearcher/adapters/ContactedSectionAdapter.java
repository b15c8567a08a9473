/*
 * Lists claimed customers grouped by the calendar day of their claim time, with a Long date title
 * before each group. Each row shows a logo, a paid or free icon and a coloured contact or feedback
 * status. removeByApplyId, updateStatus and markContacted change the section list in place and
 * notify the view. None of them regroups rows.
 */
package com.bravirel.creditsearcher.adapters;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.constants.ApplyStatus;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.models.SectionModel;
import com.bravirel.commons.utils.FormatUtils;
import com.bravirel.commons.utils.PicassoProvider;
import com.bravirel.creditsearcher.R;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class ContactedSectionAdapter extends SectionedAdapter {
	private Picasso picasso;
	
    /**
     * The three status colours are resolved once in the constructor, not on every bind.
     */
    private int uncontactedColor;
    private int noFeedbackColor;
    private int contactedColor;
	
	public ContactedSectionAdapter(Fragment fragment) {
		super(fragment.getActivity());
		picasso = PicassoProvider.getPicasso(context);
		
        Resources res = context.getResources();
        uncontactedColor = res.getColor(R.color.customer_uncontacted);
        noFeedbackColor = res.getColor(R.color.customer_contacted_no_feedback);
        contactedColor = res.getColor(R.color.customer_contacted);
	}
	
	@Override
	protected int getItemLayout() {
		return R.layout.claim_contacted_section;
	}
	
	@Override
	protected int getTitleLayout() {
		return R.layout.claim_contacted_item;
	}
	
	protected void bindCreditItem(int position, View view, ViewGroup parent, CreditItem item, int section) {
		TextView name = (TextView) view.findViewById(R.id.adapter_name);
        TextView cardName = (TextView) view
                .findViewById(R.id.adapter_credit_name);
        TextView city = (TextView) view
                .findViewById(R.id.adapter_city);
        ImageView icon = (ImageView) view
                .findViewById(R.id.iv_claim_logo);
        TextView status = (TextView) view
                .findViewById(R.id.adapter_status);
        ImageView payIcon = (ImageView) view.findViewById(R.id.payIcon);
        
        name.setText(item.getName());
        cardName.setText(item.getCardName());
        city.setText(FormatUtils.formatRegion(item.getJobCity(),
                item.getJobDist()));

        String logoUrl = item.getLogoUrl();
        if (TextUtils.isEmpty(logoUrl)) {
        	picasso.cancelRequest(icon);
        	icon.setImageResource(R.drawable.finance_default_icon);
        } else{
        	picasso.load(logoUrl).placeholder(R.drawable.finance_default_icon).error(R.drawable.finance_default_icon).into(icon);
        }
        
        // 显示服务费
        if(item.getPay() > 0){
        	payIcon.setImageResource(R.drawable.claim_pay_icon2);
        }else{
        	payIcon.setImageResource(R.drawable.claim_free_icon2);
        }
        
        // 获取领取客户状态
        if (item.getFirst_contacted() <= 0) {
            status.setText("未联系");
            status.setTextColor(uncontactedColor);
        } else {
            if (item.getStatus() <= 0) {
                status.setText("已经联系未反馈");
                status.setTextColor(noFeedbackColor);
            } else {
                ApplyStatus applyStatus = ApplyStatus.findStatusById(item.getStatus());
                if (applyStatus != null) {
                	status.setText(applyStatus.str);
                	if(applyStatus.level == 1){
                		status.setTextColor(contactedColor);
                	}else{
                		status.setTextColor(noFeedbackColor);
                	}
                } else {
                    status.setText("已联系");
                    status.setTextColor(noFeedbackColor);
                }
            }
        }
	}
	
	protected void bindTitleDate(int position, View view, ViewGroup parent, Long date, int section) {
        TextView name = (TextView) view.findViewById(R.id.section_status);
        name.setText(FormatUtils.formatSlashDate(date));
	}
	
	@Override
	protected void bindTitle(int position, View view, ViewGroup parent,
			Object object, int section) {
		// Titles are the Long claim times added by setItems; only the date part is shown.
		bindTitleDate(position, view, parent, (Long) object, section);
	}
	
    /**
     * Expects the list ordered by claim time, because a new title starts whenever an item's day
     * differs from the day of the current section. Days A, A, B, A produce titles A, B, A. Each
     * title holds the claim time of the first item of its run. The method appends without
     * clearing; a null or empty list adds nothing.
     */
    public void setItems(List output) {
    	if (output != null && !output.isEmpty()) {
    		Calendar today = null;
    		Calendar itemToday = null;
    		for (Object object : output) {
    			CreditItem item = (CreditItem)object;
    			if (today == null) {
    				today = Calendar.getInstance();
    				today.setTimeInMillis(item.getClaim_time());
    				addTitle(item.getClaim_time());
    				addSectionItem(item);
    				continue;
    			}
    			
    			if (itemToday == null) {
    				// One Calendar is reused for every item after the first, so no new object is
    				// allocated for each row.
    				itemToday = Calendar.getInstance();
    			}
    			itemToday.setTimeInMillis(item.getClaim_time());
    			if (FormatUtils.isSameDay(today, itemToday)) {
    				addSectionItem(item);
    			} else {
    				// Moving today to this item's claim time makes it the reference day for the
    				// items that follow.
    				today.setTimeInMillis(item.getClaim_time());
    				addTitle(item.getClaim_time());
    				addSectionItem(item);
    			}
    		}
    	}
    }
    
    /**
     * Only the first matching row is removed, and its date title is kept even when the group
     * becomes empty.
     */
    public boolean removeByApplyId(String applyId) {
    	if (!TextUtils.isEmpty(applyId)) {
    		Iterator iter = items.iterator();
    		while (iter.hasNext()) {
    			SectionModel section = (SectionModel) iter.next();
    			if (!section.isTitle()) {
    				CreditItem item = (CreditItem) section.getData();
    				if (applyId.equals(item.getApplyId())) {
    					iter.remove();
    					notifyDataSetChanged();
    					return true;
    				}
    			}
    		}
    	}
    	
    	return false;
    }

    /**
     * Changes the status only on the in-memory item; nothing is persisted here.
     */
    public boolean updateStatus(String applyId, int status) {
    	if (!TextUtils.isEmpty(applyId)) {
    		for (SectionModel section : (List<SectionModel>) items) {
    			if (!section.isTitle()) {
    				CreditItem item = (CreditItem) section.getData();
    				if (applyId.equals(item.getApplyId())) {
    					item.setStatus(status);
    					notifyDataSetChanged();
    					return true;
    				}
    			}
    		}
    	}
    	
    	return false;
    }
    
	@Override
	protected void bindItem(int position, View view, ViewGroup parent,
			Object object, int section) {
		bindCreditItem(position, view, parent, (CreditItem) object, section);
	}
	
	/**
	 * Sets first_contacted to now on the shown item only, which turns its status colour from
	 * uncontacted to no-feedback on the next bind. The row stays in its claim-day group.
	 */
	public boolean markContacted(String applyId) {
    	if (!TextUtils.isEmpty(applyId)) {
    		for (SectionModel section : (List<SectionModel>) items) {
    			if (!section.isTitle()) {
    				CreditItem item = (CreditItem) section.getData();
    				if (applyId.equals(item.getApplyId())) {
    					item.setFirst_contacted(System.currentTimeMillis());
    					notifyDataSetChanged();
    					return true;
    				}
    			}
    		}
    	}
    	
    	return false;
	}
}
