/*
 * Holds the title and icon views of one recharge row so that RechargeRecordAdapter looks them up
 * only once.
 */
package com.bravirel.creditsearcher.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class RechargeViewHolder {
    TextView title;
    ImageView icon;
}
