/*
 * Shows a static about screen from its layout, with a fixed action-bar title and up navigation
 * enabled.
 */
package com.bravirel.creditsearcher;

import android.os.Bundle;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		this.getSupportActionBar().setTitle("关于示例应用");
		this.getSupportActionBar().setHomeAsUpEnabled(true);
	}
	
}
