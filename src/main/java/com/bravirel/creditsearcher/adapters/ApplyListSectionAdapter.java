/*
 * Splits credit items into a not-contacted section and a contacted section, and binds each row in
 * one of two lazily inflated layouts depending on whether the item was contacted. setItems keeps a
 * reference to the given list and appends titles and rows to the shared section list.
 * markContacted later edits that same list, clears the adapter and calls setItems again, so the
 * rows are always rebuilt from sourceItems. The call button in not-contacted rows hands its item
 * to CallClickListener, which reads the package-private activity and logger of this adapter.
 */
package com.bravirel.creditsearcher.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.credit.ContactHistoryDao;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.FormatUtils;
import com.bravirel.commons.utils.PicassoProvider;
import com.bravirel.creditsearcher.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.bravirel.commons.models.SectionModel;

public class ApplyListSectionAdapter extends SectionedAdapter {
	private Picasso picasso;
	/**
	 * Package-private so that CallClickListener can check whether the activity is finishing and
	 * can start calls from it.
	 */
	Activity activity;
	
	/**
	 * The same list object that was passed to setItems, not a copy. markContacted removes and adds
	 * items in it, so the caller's list changes too.
	 */
	private List sourceItems;
	private CreditItem lastItem;
	
	public ApplyListSectionAdapter(Fragment fragment) {
		super(fragment.getActivity());
		activity = fragment.getActivity();
		picasso = PicassoProvider.getPicasso(context);
	}
	
	@Override
	protected int getItemLayout() {
		return R.layout.claim_contacted_section;
	}
	
	@Override
	protected int getTitleLayout() {
		return R.layout.claim_applylist_item;
	}
	
	/**
	 * A row holds two stubs, and only the variant that matches first_contacted is inflated and
	 * shown. A recycled row may already have both variants inflated, so the other one is hidden
	 * rather than assumed absent.
	 */
	protected void bindCreditItem(int position, View view, ViewGroup parent, CreditItem item, int section) {
		View contactedView = view.findViewById(R.id.apply_contacted);
		View uncontactedView = view.findViewById(R.id.apply_uncontacted);
		if (item.getFirst_contacted() <= 0L) {
			// Until its stub is inflated, the view with this id is not found. Inflating happens
			// once per row view; later binds reuse the inflated view.
			if (uncontactedView == null) {
				// inflate
				ViewStub stub = (ViewStub) view.findViewById(R.id.apply_uncontacted_stub);
				uncontactedView = stub.inflate();
			}
			
			if (contactedView != null) {
				contactedView.setVisibility(View.GONE);
			}
			uncontactedView.setVisibility(View.VISIBLE);
			
            TextView name = (TextView) uncontactedView.findViewById(R.id.adapter_name);
            TextView cardName = (TextView) uncontactedView.findViewById(R.id.adapter_credit_name);
            TextView city = (TextView) uncontactedView.findViewById(R.id.adapter_city);
            TextView date = (TextView) uncontactedView.findViewById(R.id.adapter_apply_date);
            ImageView icon = (ImageView) uncontactedView.findViewById(R.id.iv_claim_logo);
            View button = uncontactedView.findViewById(R.id.button_call);
            
        	name.setText(item.getName());
        	cardName.setText(item.getCardName());
        	city.setText(FormatUtils.formatRegion(item.getJobCity(), item.getJobDist()));
        	date.setText(FormatUtils.formatSlashDate(item.getApplyTime()));
        	// A new listener is created on every bind, so a recycled row never keeps the listener
        	// of the item it showed before.
        	button.setOnClickListener(new CallClickListener(this, item));
        	
            String logoUrl = item.getLogoUrl();
            // An empty logo URL cancels any pending load into this recycled ImageView first.
            // Without that, an earlier item's logo could arrive later and overwrite the default
            // icon.
            if (TextUtils.isEmpty(logoUrl)) {
            	picasso.cancelRequest(icon);
            	icon.setImageResource(R.drawable.finance_default_icon);
            } else {
            	picasso.load(logoUrl).placeholder(R.drawable.finance_default_icon).error(R.drawable.finance_default_icon).into(icon);
            }
		} else {
			if (contactedView == null) {
				// inflate
				ViewStub stub = (ViewStub) view.findViewById(R.id.apply_contacted_stub);
				contactedView = stub.inflate();
			}

			if (uncontactedView != null) {
				uncontactedView.setVisibility(View.GONE);
			}
			contactedView.setVisibility(View.VISIBLE);

            TextView name = (TextView) contactedView.findViewById(R.id.adapter_name);
            TextView cardName = (TextView) contactedView.findViewById(R.id.adapter_credit_name);
            TextView cardCount = (TextView) contactedView.findViewById(R.id.adapter_credit_count);
            TextView contacterCount = (TextView) contactedView.findViewById(R.id.adapter_contacter_count);
            TextView time = (TextView) contactedView.findViewById(R.id.adapter_contact_time);
            
            name.setText(item.getName());
            cardName.setText(item.getCardName());
            contacterCount.setText(context.getString(R.string.adapter_contacter_count, item.getContactCount()));
            
            time.setText(FormatUtils.formatRelativeDate(item.getLastContacted()));
            // Minutes from claim to first contact, truncated. Claim at 1,000,000 ms and first
            // contact at 1,600,000 ms gives 600,000 ms = 10 minutes, so the communicated label is
            // used. 15 min 59 s truncates to 15 and still qualifies.
            if (TimeUnit.MINUTES.convert(item.getFirst_contacted() - item.getClaim_time(), TimeUnit.MILLISECONDS) <= 15) {
            	cardCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_label_communicated, 0);
            } else {
            	cardCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_label, 0);
            }
            cardCount.invalidate();
		}
	}
	
	protected void bindSectionStatus(int position, View view, ViewGroup parent, Integer status, int section) {
		TextView name = (TextView) view.findViewById(R.id.section_status);
		// setItems only adds titles 0 and 1. Status 0 labels the not-contacted section; any other
		// value gets the contact-records text and colour.
		if (status == 0) {
			name.setText("未联系客户");
			name.setTextColor(0xffff600a);
		} else {
			name.setText("通讯记录");
			name.setTextColor(0xff25bd2a);
		}
	}
	
	@Override
	protected void bindTitle(int position, View view, ViewGroup parent,
			Object object, int section) {
		// Titles are the Integer values added by setItems; a null title would fail on unboxing in
		// bindSectionStatus.
		bindSectionStatus(position, view, parent, (Integer) object, section);
	}
	
    /**
     * Appends without clearing, so a second call without clear() duplicates every section. A null
     * list stores null and adds nothing. Example: first_contacted values 0, 5000, 0 produce title
     * 0, item 1, item 3, then title 1, item 2. Not-contacted items keep their input order;
     * contacted items are sorted with COMPARATOR_CONTACT_TIME.
     */
    public void setItems(List output) {
    	this.sourceItems = output;
		if (output != null) {
			List notContacted = new ArrayList();
			List contacted = new ArrayList();
			
			for (Object object : output) {
				CreditItem item = (CreditItem)object;
				if (item.getFirst_contacted() <= 0L) {
					notContacted.add(item);
				} else {
					contacted.add(item);
				}
			}

			// An empty group gets no title, so the adapter can start directly with title 1.
			if (notContacted.size() > 0) {
				addTitle(0);
				for (Object object : notContacted) {
					addSectionItem((CreditItem)object);
				}
			}
			
			if (contacted.size() > 0) {
				Collections.sort(contacted, CreditItem.COMPARATOR_CONTACT_TIME);
				
				addTitle(1);
				for (Object object : contacted) {
					addSectionItem((CreditItem)object);
				}
			}
		}
    }
    
    /**
     * Does not notify the list and keeps the section title. sourceItems is left unchanged, so the next
     * rebuild from markContacted includes the item again.
     */
    public boolean removeByApplyId(String applyId) {
    	// A null or empty id returns false without scanning. Only the first matching row is
    	// removed.
    	if (!TextUtils.isEmpty(applyId)) {
    		Iterator iter = items.iterator();
    		while (iter.hasNext()) {
    			SectionModel section = (SectionModel) iter.next();
    			if (!section.isTitle()) {
    				CreditItem item = (CreditItem) section.getData();
    				if (applyId.equals(item.getApplyId())) {
    					iter.remove();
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
	 * Only the first item in sourceItems with this apply id is handled. A null or empty id, an
	 * unset list or no match leaves everything unchanged and sends no notification.
	 */
	public void markContacted(String applyId) {
		if (!TextUtils.isEmpty(applyId) && sourceItems != null) {
			CreditItem changedItem = null;
			for (Object object : sourceItems) {
				CreditItem item = (CreditItem) object;
				if (applyId.equals(item.getApplyId())) {
					changedItem = item;
					break;
				}
			}
			
			if (changedItem != null) {
				CreditItem item = changedItem;
				// An item that is not yet contacted is replaced by the copy that CreditListDao
				// returns for the same apply id. An item that is already contacted skips the
				// lookup and goes straight to the history update.
				if (item.getFirst_contacted() <= 0L) {
					sourceItems.remove(item);
					
					CreditListDao creditDao = new CreditListDao(context);
					item = creditDao.findByApplyId(applyId);
					creditDao.release();
					
					// Without a stored copy the item goes back into sourceItems unchanged, so the next
					// rebuild still shows it.
					if (item == null) {
						logger.traceVerbose("changed item not found!");
						sourceItems.add(changedItem);
						return;
					}

					// Re-added at the end of sourceItems. Its section and position come from setItems.
					sourceItems.add(item);
				}

				// update item
				ContactHistoryDao historyDao = new ContactHistoryDao(context);
				historyDao.updateContactInfo(item);
				historyDao.release();
				
				// setItems only appends, so the old titles and rows must be cleared first or every
				// section would appear twice.
				clear();
				setItems(sourceItems);
				notifyDataSetChanged();
			}
		}
	}
}
