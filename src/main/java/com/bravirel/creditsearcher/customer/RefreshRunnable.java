/*
 * Holds one CreditListFragment; when run, it calls showPage(false) first and then
 * finishFooterRefresh, so the indicator closes only after the page is shown.
 */
package com.bravirel.creditsearcher.customer;

/**
 * Shows the next page, then closes the load-more indicator.
 */
class RefreshRunnable implements Runnable {
    final CreditListFragment fragment;

    RefreshRunnable(CreditListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showPage(false);
        fragment.refreshView.finishFooterRefresh();
    }
}
