/*
 * Shows the service terms from a static layout, with a fixed action-bar title and up navigation
 * enabled.
 */
package com.bravirel.creditsearcher;

import android.os.Bundle;

public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_details);
		this.getSupportActionBar().setTitle("服务条款");
		this.getSupportActionBar().setHomeAsUpEnabled(true);
	}

}
