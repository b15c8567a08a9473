package com.bravirel.creditsearcher;

import android.os.Bundle;

import com.bravirel.creditsearcher.customer.PersonalCenterFragment;

/**
 * The old personal tab of MainTabActivity2: it hosts PersonalCenterFragment.
 */
@Deprecated
public class UserCenterActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new PersonalCenterFragment()).commit();
		}
	}
}
