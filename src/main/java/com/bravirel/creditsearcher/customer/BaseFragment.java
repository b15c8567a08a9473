/*
 * Base for the app's content fragments: it wraps each subclass view in a DropDownBar created in
 * onCreate, registers with the default Otto bus while the view exists if the class declares bus
 * methods, and reports page entry and exit to StatManager when a subclass names the page. It also
 * routes the back menu item to the activity, adds a slide animation to activity launches, and
 * sends dialog show and dismiss requests to BaseActivity's dialog fragments or, for other hosts,
 * to the activity's managed dialogs.
 */
package com.bravirel.creditsearcher.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.commons.stat.StatManager;
import com.bravirel.commons.utils.AppLogger;
import com.bravirel.creditsearcher.BaseActivity;
import com.bravirel.creditsearcher.R;
import com.bravirel.creditsearcher.functions.DropDownBar;
import com.squareup.otto.Bus;

abstract class BaseFragment extends Fragment {
    /**
     * Computed once per instance from the class, so the register call in onCreateView and the
     * unregister call in onDestroyView always go together.
     */
    protected final boolean busRegistered;
    protected AppLogger logger;
    private DropDownBar actionBarHelper;

    public BaseFragment() {
        logger = AppLogger.getLogger(getClass());
        // Both the logger and the bus check use the runtime subclass through getClass().
        busRegistered = Bus.getDef().hasBusMethod(this.getClass());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, tying the bus subscription to the view's
        // lifetime.
        if (busRegistered) {
            Bus.getDef().unregister(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarHelper = DropDownBar.create(this, false);
    }

    // Fragment的视图被创建时调用
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so subclasses supply createContentView instead; bus registration happens before
        // the content view is built.
        if (busRegistered) {
            logger.debug("bus method detected, register");
            Bus.getDef().register(this);
        }
        View root = createContentView(inflater, container, savedInstanceState);
        // A null content view is replaced by an empty View so the bar still has something to wrap.
        if (root == null) {
            logger.error("onCreateOriginalView returns null");
            root = new View(getActivity());
        }
        // Requires actionBarHelper, which onCreate() creates.
        return actionBarHelper.wrapContent(root);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Only the back item is handled here; other items, or back with no live host, go to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.back:
                Activity activity = getHostActivity();
                if (activity != null) {
                    activity.onBackPressed();
                    handled = true;
                }
                break;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void startActivity(Intent intent) {
        // The slide transition is applied after the launch and only when a live host exists.
        super.startActivity(intent);
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int i) {
        super.startActivityForResult(intent, i);
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public DropDownBar getActionBar() {
        if (actionBarHelper == null) {
            // Fails fast if called before onCreate() created the helper. Calling this also makes the bar
            // visible.
            throw new IllegalStateException("ActionBar is not ready! Did you call getSupportActionBar() some where before onCreate()?");
        }
        actionBarHelper.setBarVisible(true);
        return actionBarHelper;
    }

    /**
     * BaseActivity hosts show dialog fragments by id; other hosts fall back to the deprecated
     * Activity.showDialog, and nothing happens without a live host.
     */
    public void showDialog(int id) {
        FragmentActivity activity = getHostActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.showDialogFragment(id);
        } else if (activity != null) {
            activity.showDialog(id);
        }
    }

    public void dismissDialog(int id) {
        Activity activity = getHostActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.removeDialogFragment(id);
        } else if (activity != null) {
            activity.removeDialog(id);
        }
    }

    /**
     * Returns null when there is no host, the host is finishing, or the isAdded() check fails.
     */
    protected FragmentActivity getHostActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) return null;
        if (activity.isFinishing()) return null;
        if (!isAdded()) return null;
        return activity;
    }

    /**
     * Subclasses return a non-empty name to enable page tracking; the default null disables it.
     */
    protected String getStatPageName() {
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(getStatPageName())) {
            StatManager.getInstance(getActivity()).trackPageEntrance(getStatPageName());
        }
    }

    @Override
    public void onPause() {
        // Exit is tracked before super.onPause, mirroring entry, which is tracked after
        // super.onResume.
        if (!TextUtils.isEmpty(getStatPageName())) {
            StatManager.getInstance(getActivity()).trackPageExit(getStatPageName());
        }
        super.onPause();
    }

}
