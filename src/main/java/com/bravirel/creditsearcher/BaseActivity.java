/*
 * Adds four things to every activity that extends it: bus registration, a DropDownBar wrapper
 * around each layout, DialogFragments tracked by id, and a keyboard visibility check. Registration
 * in onCreate and unregistration in onDestroy depend on the same final flag, so they always pair
 * up. Dialog fragments are kept in a SparseArray by id. They are also found by the tag "dialog"
 * plus the id, so they can still be dismissed after the array was lost.
 */
package com.bravirel.creditsearcher;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bravirel.commons.utils.AppLogger;
import com.bravirel.creditsearcher.customer.BlockingDialogFragment;
import com.bravirel.creditsearcher.customer.DialogListener;
import com.bravirel.creditsearcher.customer.ProgressDialogFragment;
import com.bravirel.creditsearcher.functions.DropDownBar;
import com.squareup.otto.Bus;

/**
 * Base activity: bus registration like BaseFragment, dialogs by id as DialogFragments, a DropDownBar
 * title bar (shown once getSupportActionBar() is called) and a keyboard state callback.
 */
public abstract class BaseActivity extends FragmentActivity implements DialogListener {
	protected AppLogger logger = AppLogger.getLogger(getClass());
	/**
	 * Evaluated when the instance is created, from getClass(), so the subclass is checked rather
	 * than BaseActivity.
	 */
	private final boolean busRegistered = Bus.getDef().hasBusMethod(getClass());
	private final SparseArray<DialogFragment> dialogs = new SparseArray<DialogFragment>();
	private DropDownBar actionBar;
	private boolean keyboardShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (busRegistered) {
			Bus.getDef().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (busRegistered) {
			Bus.getDef().unregister(this);
		}
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		// A bar created here starts hidden. If getSupportActionBar ran first, the bar already
		// exists and stays visible.
		if (actionBar == null) {
			actionBar = DropDownBar.create(this);
			actionBar.setBarVisible(false);
		}
		super.setContentView(actionBar.inflateContent(layoutResID));
	}

	public DropDownBar getSupportActionBar() {
		if (actionBar == null) {
			actionBar = DropDownBar.create(this);
		}
		actionBar.setBarVisible(true);
		return actionBar;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The bar's home item acts as Back.
		if (item.getItemId() == R.id.app_logo) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the dialog onCreateDialogFragment builds for the id (nothing when it returns null),
	 * replacing one shown earlier under the same id.
	 */
	public void showDialogFragment(int id) {
		DialogFragment fragment = onCreateDialogFragment(id);
		if (fragment != null) {
			// Any earlier fragment under this id is dismissed before the new one is stored, so at
			// most one is tracked per id.
			removeDialogFragment(id);
			dialogs.put(id, fragment);
			fragment.show(getSupportFragmentManager(), "dialog" + id);
		}
	}

	public void removeDialogFragment(int id) {
		DialogFragment fragment = dialogs.get(id);
		if (fragment == null) {
			// After the activity is recreated, the SparseArray starts empty. The fragment manager
			// is then searched by the same tag that show used.
			fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("dialog" + id);
		}
		if (fragment != null) {
			dialogs.remove(id);
			// dismissAllowingStateLoss keeps the dismissal from throwing when it happens after the
			// state has been saved.
			fragment.dismissAllowingStateLoss();
		}
	}

	protected DialogFragment onCreateDialogFragment(int id) {
		// Ids 8 and 9 give a blocking dialog and a non-cancelable progress fragment built with
		// newInstance(false). An override that does not fall back to super loses these two ids.
		switch (id) {
		case 8:
			return new BlockingDialogFragment();
		case 9:
			return ProgressDialogFragment.newInstance(false);
		default:
			return null;
		}
	}

	@Override
	public boolean onDialogClicked(int dialogId, int which, Object... extras) {
		// The dialog callbacks default to returning true; subclasses override only the ones their
		// dialogs use.
		return true;
	}

	@Override
	public boolean onDialogBtnYesClicked(int dialogId, Object... extras) {
		return true;
	}

	@Override
	public boolean onDialogBtnNoClicked(int dialogId) {
		return true;
	}

	@Override
	public void onDialogDismissed(int dialogId) {
	}

	/**
	 * Calls onKeyBoardStateChanged whenever the soft keyboard shows or hides (the visible frame
	 * loses more than a quarter of the window height).
	 */
	protected void registerKeyboardStateListener() {
		final View decor = getWindow().getDecorView();
		decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect frame = new Rect();
				decor.getWindowVisibleDisplayFrame(frame);
				int height = decor.getHeight();
				// The keyboard counts as shown when more than a quarter of the height is covered.
				// For example, a decor height of 1920 with frame.bottom 1000 leaves 920, which is
				// more than 480, so it is shown. A frame.bottom of 0, before layout, always counts
				// as hidden.
				boolean shown = frame.bottom > 0 && height - frame.bottom > height / 4;
				// Only changes are reported. Because keyboardShown starts false, an initial hidden
				// state triggers no call.
				if (shown != keyboardShown) {
					keyboardShown = shown;
					onKeyBoardStateChanged(shown);
				}
			}
		});
	}

	protected void onKeyBoardStateChanged(boolean shown) {
	}
}
