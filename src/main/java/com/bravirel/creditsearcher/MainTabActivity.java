/*
 * Hosts the three main tabs over a swipe-locked pager, so pages change only through tab clicks and
 * switchTab/selectTab, which send a logged-out user to LoginActivity instead of leaving tab 0.
 * Pager scroll callbacks move the tab strip so the indicator follows the page animation. Dialogs
 * are built by id in onCreateDialogFragment, and their buttons are handled by id in
 * onDialogBtnYesClicked and onDialogClicked. Those handlers find the page fragments by type to act
 * on them. A false on "login_changed" relaunches this activity with a logout extra, and
 * onNewIntent then returns to tab 0.
 */
package com.bravirel.creditsearcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPagerSherlock;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bravirel.commons.constants.ApplyStatus;
import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.stat.StatManager;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.UiUtils;
import com.bravirel.commons.utils.UpdateHelper;
import com.bravirel.creditsearcher.adapters.ApplyPagerAdapter;
import com.bravirel.creditsearcher.customer.AreaSelectionDialogFragment;
import com.bravirel.creditsearcher.customer.StatusPickerDialogFragment;
import com.bravirel.creditsearcher.customer.ConfirmDialogFragment;
import com.bravirel.creditsearcher.customer.CreditListFragment;
import com.bravirel.creditsearcher.customer.CustomerManageFragment;
import com.bravirel.creditsearcher.customer.FeedbackDialogFragment;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MainTabActivity extends BaseActivity implements OnPageChangeListener {

	private View[] tabViews = new View[3];
	private ViewPagerSherlock viewPager;
	private ApplyPagerAdapter pagerAdapter;
	private View tabStrip;
	/**
	 * -1 means no tab has been shown yet; the first selectTab sees it and moves the pager without
	 * animation.
	 */
	private int currentTab = -1;

	private void scrollTabStrip(float position) {
		// Example: on a 1080 px screen each of the 3 tabs is 360 px wide, so at position 1.5 the
		// offset is -540. scrollTo with a negative x shifts the strip's content 540 px to the
		// right, halfway between tab 1 and tab 2.
		int offset = (int) (UiUtils.getScreenWidth(this) / tabViews.length * -position);
		tabStrip.scrollTo(offset, 0);
	}

	private void initTabs() {
		tabViews[0] = findViewById(R.id.tab_1);
		tabViews[1] = findViewById(R.id.tab_2);
		tabViews[2] = findViewById(R.id.tab_3);
		tabStrip = findViewById(R.id.tab_strip);
		// i follows the tabViews order, so each listener carries the index of its own tab.
		int i = 0;
		for (View tab : tabViews) {
			tab.setOnClickListener(new TabClickListener(this, i));
			++i;
		}
	}

	private boolean selectTab(int index) {
		boolean result = false;
		// Re-selecting the current tab does nothing and returns false. Tab 0 is open to guests,
		// but any higher index needs a login. When the user is refused, currentTab is left
		// unchanged and the result stays false.
		if (currentTab != index) {
			if (!AppUtils.isUserLoggedIn(this) && index > 0) {
				Toast.makeText(this, "请您先登录", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				// The move is animated only when a tab was already shown, so the first selection
				// jumps straight to the page.
				viewPager.setCurrentItem(index, currentTab >= 0);
				currentTab = index;
				result = true;
			}
		}
		return result;
	}

	final boolean switchTab(int index) {
		return selectTab(index);
	}

	public CreditListFragment findCityFragment() {
		CreditListFragment fragment = null;
		// getFragments can be null before any fragment is added; the first CreditListFragment
		// found is returned, else null.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment f : fragments) {
				if (f instanceof CreditListFragment) {
					fragment = (CreditListFragment) f;
					break;
				}
			}
		}
		return fragment;
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		scrollTabStrip(position + positionOffset);
	}

	public CustomerManageFragment findStatusFragment() {
		CustomerManageFragment fragment = null;
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment f : fragments) {
				if (f instanceof CustomerManageFragment) {
					fragment = (CustomerManageFragment) f;
					break;
				}
			}
		}
		return fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Subscribe("login_changed")
	public void onAppLoginChanged(Boolean loggedIn) {
		if (!loggedIn) {
			// FLAG_ACTIVITY_CLEAR_TOP clears the activities above this one in the task. When this
			// instance receives the intent through onNewIntent, the logout extra switches it back
			// to tab 0.
			Intent i = new Intent(this, MainTabActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra(PrefKeys.logoutKey, true);
			startActivity(i);
		}
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; it opens confirm dialog 2, and only Yes on that
		// dialog calls finish.
		showDialogFragment(2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatManager.getInstance(this).trackAppOpen();
		MobclickAgent.onError(this);
		setContentView(R.layout.activity_main);
		viewPager = (ViewPagerSherlock) findViewById(R.id.pager);
		pagerAdapter = new ApplyPagerAdapter(this);
		// The offscreen limit equals the page count, so every page's fragment stays created when
		// off screen, where findCityFragment and findStatusFragment can reach it.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setAdapter(pagerAdapter);
		// With swiping locked, the only way to change page is the tab clicks, which go through the
		// login check in selectTab.
		viewPager.setSwipeLocked(true);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAnimSlideVelocity(1);
		initTabs();
		// initTabs must run before this, since selectTab and the tab listeners use the views it
		// looks up; tab 0 never needs a login.
		switchTab(0);
		UpdateHelper.checkUpdate(this);
	}

	@Override
	protected android.support.v4.app.DialogFragment onCreateDialogFragment(int dialogId) {
		android.support.v4.app.DialogFragment result = null;
		switch (dialogId) {
		case 2:
			result = ConfirmDialogFragment.newInstance(dialogId,
					R.string.label_confirm, R.string.msg_exit_app);
			break;
		case 3:
			result = ConfirmDialogFragment.newInstance(dialogId,
					R.string.label_user_expired,
					R.string.msg_userinfo_expired);
			break;
		case 14:
			result = ConfirmDialogFragment.newInstance(dialogId,
					R.string.personal_logout, R.string.personal_logout_confirm);
			break;
		case 7:
			// If no CreditListFragment exists, result stays null for id 7. An empty city opens the
			// area picker with no preset and false as its last argument.
			CreditListFragment cityFragment = findCityFragment();
			if (cityFragment != null) {
				if (TextUtils.isEmpty(cityFragment.getCity())) {
					logger.warn("no city");
					result = AreaSelectionDialogFragment.newInstance(null,
							null, false);
				} else {
					result = AreaSelectionDialogFragment.newInstance(
							cityFragment.getCity(), cityFragment.getArea(),
							AppUtils.isUserLoggedIn(this));
				}
			}
			break;
		case 10:
			result = new StatusPickerDialogFragment();
			break;
		case 13:
			result = new FeedbackDialogFragment();
			break;
		default:
			result = super.onCreateDialogFragment(dialogId);
		}
		return result;

	}

	@Override
	public boolean onDialogBtnYesClicked(int dialogId, Object... args) {
		boolean result = true;
		switch (dialogId) {
		case 2:
			finish();
			break;
		case 3:
		// Yes on the expired-user dialog and Yes on the logout dialog both log out.
		case 14:
			AppUtils.logout(this);
			break;
		default:
			result = super.onDialogBtnYesClicked(dialogId, args);
			break;
		}
		return result;
	}

	@Override
	public boolean onDialogClicked(int dialogId, int which, Object... args) {
		boolean result = true;
		switch (dialogId) {
		case 10:
			CustomerManageFragment fragment = findStatusFragment();
			if (fragment != null) {
				// The first extra argument is cast to ApplyStatus, so whatever dialog answers for
				// id 10 must supply one there.
				fragment.forwardStatus((ApplyStatus) args[0]);
			}
			break;
		default:
			result = super.onDialogClicked(dialogId, which, args);
			break;
		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The extra defaults to false, so an ordinary new intent leaves the current tab alone.
		if (intent.getBooleanExtra(PrefKeys.logoutKey, false)) {
			switchTab(0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The push and analytics libraries are paused and resumed in step with this activity's
		// lifecycle.
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}
}
