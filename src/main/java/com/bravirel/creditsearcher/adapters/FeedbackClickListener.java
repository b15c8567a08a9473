/*
 * Blocks feedback with a short toast until the item has been contacted, then stores the item as
 * the adapter's selection and opens dialog fragment 10.
 */
package com.bravirel.creditsearcher.adapters;

import android.view.View;
import android.widget.Toast;

import com.bravirel.commons.models.CreditItem;
import com.bravirel.creditsearcher.BaseActivity;

class FeedbackClickListener implements View.OnClickListener {
	final CreditItemAdapter owner;
	private final CreditItem item;

	FeedbackClickListener(CreditItemAdapter owner, CreditItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Zero or negative counts as not contacted; a contacted item whose context is not a
		// BaseActivity gets no response.
		if (item.getFirst_contacted() <= 0) {
			Toast.makeText(owner.context, "您还未联系用户，不能反馈订单状态",
					Toast.LENGTH_SHORT).show();
		} else if (owner.context instanceof BaseActivity) {
			owner.selectedItem = item;
			((BaseActivity) owner.context).showDialogFragment(10);
		}
	}
}
