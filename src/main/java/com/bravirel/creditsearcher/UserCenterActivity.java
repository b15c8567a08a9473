/*
 * Adds PersonalCenterFragment to R.id.container only on first creation, because after a restore
 * the fragment manager brings it back and a second add would stack another copy. Dialog id 14 is
 * built as a logout confirmation whose yes button calls AppUtils.logout. Every other id goes to
 * BaseActivity.
 */
package com.bravirel.creditsearcher;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bravirel.commons.utils.AppUtils;
import com.bravirel.creditsearcher.customer.ConfirmDialogFragment;
import com.bravirel.creditsearcher.customer.PersonalCenterFragment;

/**
 * The old personal tab of MainTabActivity2: it hosts PersonalCenterFragment, and answers its logout dialog (14).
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

	@Override
	protected DialogFragment onCreateDialogFragment(int dialogId) {
		return dialogId == 14 ? ConfirmDialogFragment.newInstance(dialogId, R.string.personal_logout,
				R.string.personal_logout_confirm) : super.onCreateDialogFragment(dialogId);
	}

	@Override
	public boolean onDialogBtnYesClicked(int dialogId, Object... args) {
		if (dialogId == 14) {
			AppUtils.logout(this);
			// Returning true marks id 14 as handled here.
			return true;
		}
		return super.onDialogBtnYesClicked(dialogId, args);
	}
}
