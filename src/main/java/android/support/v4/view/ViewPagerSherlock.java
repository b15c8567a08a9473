/*
 * Both touch overrides return false without calling into ViewPager while the lock flag is set, so
 * the pager neither intercepts nor consumes touches. setCurrentItem always goes through
 * setCurrentItemInternal with the stored velocity, which starts at 0.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's ViewPager: swiping between pages can be locked (pages then change only
 * through setCurrentItem), and smooth page changes scroll at a set velocity.
 */
public class ViewPagerSherlock extends ViewPager {
	private boolean swipeLocked;
	private int animSlideVelocity;

	public ViewPagerSherlock(Context context) {
		super(context);
	}

	public ViewPagerSherlock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeLocked(boolean locked) {
		swipeLocked = locked;
	}

	/**
	 * 0 keeps ViewPager's own timing; smaller values slide slower.
	 */
	public void setAnimSlideVelocity(int velocity) {
		animSlideVelocity = velocity;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		setCurrentItemInternal(item, smoothScroll, false, animSlideVelocity);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When locked, returning false leaves every touch to the child views, so their own clicks
		// and scrolling keep working.
		return !swipeLocked && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !swipeLocked && super.onTouchEvent(ev);
	}
}
