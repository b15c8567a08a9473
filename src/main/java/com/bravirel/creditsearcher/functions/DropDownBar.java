/*
 * Puts a screen's content under a ToolbarView in a vertical LinearLayout, and passes title,
 * home-as-up, visibility and dropdown calls on to that toolbar. Each bar creates one toolbar and
 * reuses it. wrapContent detaches the toolbar from any earlier root before building a new one, so
 * it can be called again when a fragment re-creates its view. The most recently wrapped content is
 * kept for getContentView.
 */
package com.bravirel.creditsearcher.functions;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravirel.commons.views.DropdownItem;
import com.bravirel.commons.views.OnItemSelectListener;
import com.bravirel.commons.views.ToolbarView;

/**
 * Title bar of a screen: a ToolbarView above the screen's content. With a fragment, the bar's
 * menu and clicks go to the fragment, otherwise to the activity.
 */
public class DropDownBar {
	private final Context context;
	private final ToolbarView toolbar;
	private View contentView;

	/**
	 * A null fragment makes the toolbar work for the activity.
	 */
	private DropDownBar(Context context, Fragment fragment) {
		this.context = context;
		toolbar = new ToolbarView(context, fragment);
	}

	public static DropDownBar create(Context context) {
		return new DropDownBar(context, null);
	}

	public static DropDownBar create(Fragment fragment, boolean barVisible) {
		// The fragment must be attached: its activity is the context used for every view and
		// string, and a null activity would fail there.
		DropDownBar bar = new DropDownBar(fragment.getActivity(), fragment);
		bar.setBarVisible(barVisible);
		return bar;
	}

	/**
	 * Inflates the layout and returns it under the bar, ready for setContentView.
	 */
	public View inflateContent(int layoutResId) {
		// This parent is never attached; it exists only so the inflated root gets LinearLayout
		// layout params instead of losing them.
		LinearLayout parent = new LinearLayout(context);
		return wrapContent(LayoutInflater.from(context).inflate(layoutResId, parent, false));
	}

	public View wrapContent(View content) {
		// A fragment's view can be created again: the bar moves to the new root.
		if (toolbar.getParent() != null) {
			((ViewGroup) toolbar.getParent()).removeView(toolbar);
		}
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the content all the height left below the bar.
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		contentView = content;
		return root;
	}

	public View getContentView() {
		return contentView;
	}

	public void setTitle(CharSequence title) {
		// The title must not be null, because toString on null throws.
		toolbar.setTitle(title.toString());
	}

	public void setTitleRes(int resId) {
		toolbar.setTitle(context.getString(resId));
	}

	public void setHomeAsUpEnabled(boolean enabled) {
		toolbar.setDisplayHomeAsUpEnabled(enabled);
	}

	public void setBarVisible(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden bar takes no room and the weighted content fills
		// the whole screen.
		toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void showDropDown() {
		toolbar.showDropDown();
	}

	public void setDropDownText(String text) {
		toolbar.setDropDownText(text);
	}

	public void setDropDownClickListener(View.OnClickListener listener) {
		toolbar.setDropDownTextOnClickListener(listener);
	}

	/**
	 * Each call adds one more item to the toolbar's dropdown; earlier items stay.
	 */
	public void setDropDownAdapter(DropdownItem item) {
		toolbar.addDropDownItem(item);
	}

	public void setDropDownItemListener(OnItemSelectListener listener) {
		toolbar.setOnDropDownItemClickedListener(listener);
	}
}
