/*
 * Supplies the three pages of the app's swipe pager. A static table maps each position to a
 * fragment class, getItem builds a new fragment from that class's name, and getCount reports the
 * table length, so the pager shows exactly these three pages in table order.
 */
package com.bravirel.creditsearcher.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravirel.creditsearcher.customer.CreditListFragment;
import com.bravirel.creditsearcher.customer.CustomerManageFragment;
import com.bravirel.creditsearcher.customer.PersonalCenterFragment;

/**
 * <p/>
 * APP三个页面切换的Adapter
 */

public class ApplyPagerAdapter extends FragmentPagerAdapter {

    /**
     * Position index into this table is the page index, so reordering entries reorders the pages,
     * and any position outside 0 to 2 would fail in getItem.
     */
    private static Class[] fragmentClasses = new Class[3];

    static {
        fragmentClasses[0] = CreditListFragment.class;
        fragmentClasses[1] = CustomerManageFragment.class;
        fragmentClasses[2] = PersonalCenterFragment.class;
    }

    private FragmentActivity activity;

    public ApplyPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate creates the fragment by reflection with no arguments.
        return Fragment.instantiate(activity, fragmentClasses[position].getCanonicalName());
    }

    @Override
    public int getCount() {
        return fragmentClasses.length;
    }
}
