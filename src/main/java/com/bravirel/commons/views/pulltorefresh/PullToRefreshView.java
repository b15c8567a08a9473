/*
 * Wraps a ListView from XML with a pull-down header and a pull-up footer, both shown by scrolling
 * this layout, and turns a drag at either end of the list into a refresh or load-more request.
 * onInterceptTouchEvent takes a drag that canPullBy accepts. onTouchEvent then moves the header or
 * footer with resistance, and on release either starts a refresh or scrolls back. Smooth scrolls
 * start a ScrollAnimationThread tagged MSG_HEADER_SCROLL or MSG_FOOTER_SCROLL, the codes
 * RefreshHandler turns into padding changes; header and footer share this view's scrollY. During a
 * refresh the pulled view is hidden and a loading row inside the list stands in, until
 * finishHeaderRefresh or finishFooterRefresh.
 */
package com.bravirel.commons.views.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.FormatUtils;
import com.bravirel.creditsearcher.R;
import com.bravirel.creditsearcher.adapters.BaseListAdapter;

public class PullToRefreshView extends RelativeLayout implements
        AbsListView.OnScrollListener {
    /**
     * Message codes shared with RefreshHandler that say which side a scroll frame moves.
     */
    final static int MSG_FOOTER_SCROLL = 2;
    final static int MSG_HEADER_SCROLL = 1;

    private static final int DIRECTION_FOOTER = 0;
    private static final int DIRECTION_HEADER = 1;
    private static final int FOOTER_VIEW_ID = R.id.footer_view;
    /**
     * The share of finger movement that reaches the header or footer: a 50-pixel drag moves it 19
     * pixels.
     */
    private static final float PULL_RESISTANCE = 0.38f;

    private static final int HEADER_VIEW_ID = R.id.header_view;
    private static final int LOAD_DISTANCE = 20;
    private static final int SCROLL_DURATION_MS = 200;
    /**
     * Header and footer use the same states: PULL_TO_REFRESH while hidden or partly shown,
     * RELEASE_TO_REFRESH once fully shown, and REFRESHING until a finish call.
     */
    private static final int STATE_PULL_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 4;
    private static final int STATE_RELEASE_TO_REFRESH = 3;
    private BaseListAdapter adapter;
    AppLogger logger = AppLogger.getLogger(getClass());

    Handler handler;
    private Thread headerScrollThread;
    private Thread footerScrollThread;
    /**
     * The side set by the last pull that canPullBy accepted; it keeps that value until the next
     * accepted pull and steers both moves and releases in onTouchEvent.
     */
    private int pullDirection;
    private AbsListView.OnScrollListener externalScrollListener;
    /**
     * Raw screen Y of the previous touch event, used to turn moves into deltas.
     */
    private int lastY;
    /**
     * While true, onTouchEvent consumes every event without moving anything; interception still
     * runs.
     */
    private boolean touchLocked;
    private int touchSlop = 10;
    private LayoutInflater inflater;
    /**
     * A locked side cannot be pulled, and starting its refresh ends it at once.
     */
    private boolean headerLocked = false;
    private boolean footerLocked = false;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    private int headerState = STATE_PULL_TO_REFRESH;
    private int footerState = STATE_PULL_TO_REFRESH;
    /**
     * True from a start call until the matching finish call; only the public getters read it.
     */
    private boolean headerRefreshing = false;
    private boolean footerRefreshing = false;
    /**
     * Loading rows inside the list, shown during a refresh in place of the pulled header or
     * footer.
     */
    private View headerLoadingView;
    private View footerLoadingView;
    /**
     * 加载前header显示的提示view
     */
    View headerView;
    /**
     * 加载前footer显示的提示view
     */
    View footerView;
    ListView listView;
    private PullStateListener headerListener;
    private OnFooterRefreshListener footerListener;
    private TextView footerText;
    /**
     * Natural heights measured in addHeader and addFooter; they bound the pull and map padding to
     * scroll.
     */
    private int headerHeight;
    private int footerHeight;
    private TextView headerText;
    private int loadingHeight;

    public PullToRefreshView(Context context) {
        super(context, null);
        init(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Clamps first, then truncates toward zero, so -80.6 becomes -80.
     */
    private int clamp(float value, int min, int max) {
        return (int) Math.min(max, Math.max(value, min));
    }

    @SuppressLint("HandlerLeak")
    private void init(Context context) {
        // canPullBy ignores drags shorter than the platform touch slop.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Made here, so scroll frames run on the thread that built the view.
        handler = new RefreshHandler(this);

        loadingHeight = FormatUtils.dimenToPx(context, R.dimen.pull_to_refresh_header_height);
        flipUpAnimation = new RotateAnimation(0.0F, -180.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250L);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180.0F, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        flipDownAnimation.setFillEnabled(true);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250L);
        flipDownAnimation.setFillAfter(true);
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Measures a view that has no parent yet. height 0 leaves the height unbounded, so
     * getMeasuredHeight gives the natural height.
     */
    private void measureView(View view, int height) {
        ViewGroup.LayoutParams params = view
                .getLayoutParams();
        if (params == null)
            params = new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A parent spec of 0 means unspecified mode with no size, so this view does not bound the
        // width.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int heightSpec;
        if (height > 0)
            heightSpec = View.MeasureSpec.makeMeasureSpec(height,
                    View.MeasureSpec.EXACTLY);
        else
            heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }


    /**
     * animate true is the user's release path: animate the header to fully shown, and the handler
     * then calls back with false. The false path hides the pulled header, shows the loading row
     * inside the list and notifies the listener. A locked header finishes at once without
     * notifying.
     */
    void startHeaderRefresh(boolean animate) {
        // Set even on the locked path, which clears it again at once through finishHeaderRefresh.
        headerRefreshing = true;
        if (headerLocked) {
            finishHeaderRefresh();
            return;
        } else {
            if (animate) {
                headerState = STATE_REFRESHING;
                scrollHeaderTo(0, true);
                headerText.setText(R.string.refreshing);
                headerLoadingView.setVisibility(View.GONE);
            } else {
                headerState = STATE_REFRESHING;
                scrollHeaderTo(-headerHeight, false);
                headerLoadingView.setVisibility(View.VISIBLE);
                // Selecting position 0 brings the list's header wrapper, and so the loading row,
                // into view.
                listView.setSelection(0);
                // headerState stays REFRESHING, so canPullBy refuses new pulls until
                // finishHeaderRefresh.
                if (headerListener != null) {
                    headerListener.onStateChanged(this);
                }
            }
        }
    }

    /**
     * Decides whether a move of delta pixels since touch down starts a pull, and records the side
     * in pullDirection. A positive delta pulls the header when the list is at its top or has no
     * rows laid out. A negative delta pulls the footer when the last row shows and ends within
     * this view. Moves under the touch slop, a refresh on either side, or a locked side are
     * refused.
     */
    private boolean canPullBy(int delta) {
        if (Math.abs(delta) < touchSlop) {
            return false;
        }
        if (headerState == STATE_REFRESHING
                || footerState == STATE_REFRESHING) {
            logger.debug("refreshing");
            return false;
        }
        if (listView != null) {
            if (delta > 0 && !headerLocked) {
                View firstChild = listView.getChildAt(0);
                if (firstChild == null) {
                    pullDirection = DIRECTION_HEADER;
                    return true;
                }
                if (listView.getFirstVisiblePosition() == 0) {
                    if (firstChild.getTop() == 0) {
                        pullDirection = DIRECTION_HEADER;
                        return true;
                    } else if (firstChild.getTop() <= 0) {
                        pullDirection = DIRECTION_HEADER;
                        return true;
                    }
                }
            } else if (delta < 0 && !footerLocked) {
                View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                if (lastChild == null) {
                    pullDirection = DIRECTION_FOOTER;
                    return true;
                }
                // getCount includes the header and footer wrapper rows, so this needs the footer
                // wrapper to be visible.
                if ((listView.getLastVisiblePosition() >= listView.getCount() - 1)
                        && (lastChild.getBottom() <= getHeight())) {
                    pullDirection = DIRECTION_FOOTER;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves the header and switches the label when the padding crosses 0. At 0 or more it reads
     * release to refresh; between -headerHeight and 0 it reads pull to refresh; exactly
     * -headerHeight keeps the current state. The text changes only with the state.
     */
    private void updateHeaderState(int delta) {
        int paddingTop = moveHeader(delta);
        if (paddingTop >= 0 && headerState != STATE_RELEASE_TO_REFRESH) {
            headerText.setText(R.string.release_to_refresh);
            headerState = STATE_RELEASE_TO_REFRESH;
        } else if (paddingTop < 0 && paddingTop > -headerHeight && headerState != STATE_PULL_TO_REFRESH) {
            headerText.setText(R.string.pull_to_refresh);
            headerState = STATE_PULL_TO_REFRESH;
        }
    }

    /**
     * Footer counterpart of startHeaderRefresh. true animates the footer fully into view and waits
     * for RefreshHandler to call back with false. false hides it, shows the loading row, scrolls
     * to the last row and tells the listener. A locked footer finishes at once.
     */
    void startFooterRefresh(boolean animate) {
        footerRefreshing = true;
        if (footerLocked) {
            finishFooterRefresh();
        } else if (animate) {
            footerState = STATE_REFRESHING;
            scrollFooterTo(0, true);
            footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
            footerLoadingView.setVisibility(View.GONE);
        } else {
            footerState = STATE_REFRESHING;
            scrollFooterTo(-footerHeight, false);
            footerLoadingView.setVisibility(View.VISIBLE);

            // The count includes the wrapper rows, so count - 1 is the footer wrapper holding the
            // loading row.
            int count = listView.getCount();
            if (count > 0) {
                listView.smoothScrollToPosition(count - 1);
                listView.setSelection(count - 1);
            }
            if (footerListener != null) footerListener.onFooterRefresh(this);
        }
    }

    /**
     * Mirror of updateHeaderState for the footer, using the bottom padding.
     */
    private void updateFooterState(int delta) {
        int paddingBottom = moveFooter(delta);
        if (paddingBottom >= 0 && footerState != STATE_RELEASE_TO_REFRESH) {
            footerText.setText(R.string.load_more_release);
            footerState = STATE_RELEASE_TO_REFRESH;
        } else if (paddingBottom < 0 && paddingBottom > -footerHeight && footerState != STATE_PULL_TO_REFRESH) {
            footerText.setText(R.string.load_more_pull);
            footerState = STATE_PULL_TO_REFRESH;
        }
    }

    /**
     * The new top padding is the current one plus 0.38 of the drag, kept within ±headerHeight:
     * with a height of 100, a padding of -100 and a 50-pixel drag give -81.
     */
    private int moveHeader(int delta) {
        int padding = clamp(getHeaderTopPadding() + delta * PULL_RESISTANCE, -headerHeight, headerHeight);
        scrollHeaderTo(padding, false);
        return padding;
    }

    /**
     * Upward drags have a negative delta, so subtracting makes them grow the padding: -100 and a
     * -50 drag give -81.
     */
    private int moveFooter(int delta) {
        int padding = clamp(getFooterBottomPadding() - delta * PULL_RESISTANCE, -footerHeight, footerHeight);
        scrollFooterTo(padding, false);
        return padding;
    }

    /**
     * Inverse of setFooterBottomPadding: with a footerHeight of 100, a scrollY of 0 reads as -100,
     * hidden.
     */
    private int getFooterBottomPadding() {
        return getScrollY() - footerHeight;
    }

    /**
     * Inverse of setHeaderTopPadding; the view scrolls down for the header and up for the footer,
     * both through the one scrollY.
     */
    private int getHeaderTopPadding() {
        return -getScrollY() - headerHeight;
    }

    private void addHeader() {
        headerView = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        headerView.setFocusable(false);
        headerView.setClickable(false);
        headerView.setId(R.id.header_view);
        headerText = ((TextView) headerView.findViewById(R.id.pull_text));
        measureView(headerView, 0);
        // headerHeight must be known before scrollHeaderTo, which maps padding through it.
        headerHeight = headerView.getMeasuredHeight();
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // 默认状态下隐藏top峯padding
        this.scrollHeaderTo(-headerHeight, false);
        headerView.setPadding(headerView.getPaddingLeft(), headerView.getPaddingTop() + headerHeight, headerView.getPaddingRight(), headerView.getPaddingBottom());
        addView(headerView, headerParams);
    }

    private void addListHeader() {
        // The FrameLayout wrapper stays in the list while the loading view inside it is set GONE,
        // so the row shrinks to no height instead of being removed.
        FrameLayout wrapper = new FrameLayout(getContext());
        headerLoadingView = inflater.inflate(
                R.layout.pull_to_refresh_header, wrapper, false);
        wrapper.addView(headerLoadingView);
        TextView textView = (TextView) wrapper.findViewById(R.id.pull_text);
        textView.setText(R.string.refreshing);
        // Added during inflation, before any setAdapter call, as older ListView versions need for
        // header views.
        listView.addHeaderView(wrapper);
        headerLoadingView.setVisibility(View.GONE);
    }

    private void addListFooter() {
        FrameLayout wrapper = new FrameLayout(getContext());
        footerLoadingView = inflater.inflate(
                R.layout.pull_to_refresh_footer, listView, false);
        wrapper.addView(footerLoadingView);
        wrapper.setFocusable(false);
        wrapper.setClickable(false);
        TextView textView = (TextView) wrapper.findViewById(R.id.pull_text);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.pull_to_refresh_footer_refreshing_label);
        listView.addFooterView(wrapper);
        footerLoadingView.setVisibility(View.GONE);
    }

    private void addFooter() {
        footerView = inflater.inflate(R.layout.pull_to_refresh_footer, this, false);
        footerView.setFocusable(false);
        footerView.setClickable(false);
        footerView.setId(R.id.footer_view);
        footerText = ((TextView) footerView.findViewById(R.id.pull_text));
        measureView(footerView, 0);
        footerHeight = footerView.getMeasuredHeight();
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // 默认状态下隐藏bottom峯padding
        this.scrollFooterTo(-footerHeight, false);
        footerView.setPadding(footerView.getPaddingLeft(), footerView.getPaddingTop(), footerView.getPaddingRight(), footerView.getPaddingBottom() + footerHeight);
        addView(footerView, footerParams);
    }

    /**
     * Finds the ListView among the inflated children, the last one if there are several, and
     * throws if there is none.
     */
    private void initListView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView)
                listView = (ListView) child;
        }
        if (listView == null) {
            throw new IllegalArgumentException("must contain a ListView !");
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        if (!(params instanceof RelativeLayout.LayoutParams)) {
            params = new RelativeLayout.LayoutParams(params);
        }
        ((RelativeLayout.LayoutParams) params).addRule(
                RelativeLayout.ABOVE, FOOTER_VIEW_ID);
        ((RelativeLayout.LayoutParams) params).addRule(
                RelativeLayout.BELOW, HEADER_VIEW_ID);
        addListHeader();
        addListFooter();
        // The list reports its scrolls here; outside listeners come in through setOnScrollListener
        // and are passed on.
        listView.setOnScrollListener(this);
    }

    @SuppressWarnings("unused")
    private void refreshAdapter() {
        if (listView != null && adapter != null) {
            adapter.notifyDataSetChanged();
            logger.debug("nofityDataSetChanged()");
        }
    }


    /**
     * Drops queued header frames and interrupts any running header animation thread, so an old
     * animation can't overwrite a new target.
     */
    private void cancelHeaderScroll() {
        handler.removeMessages(MSG_HEADER_SCROLL);
        if (AppUtils.isThreadRunning(headerScrollThread)) {
            headerScrollThread.interrupt();
            headerScrollThread = null;
        }
    }

    /**
     * A footer padding p maps to scrollY footerHeight + p: with a height of 100, -100 gives 0 and
     * 0 gives 100. The footer is hidden at -footerHeight or less.
     */
    final void setFooterBottomPadding(int padding) {
        if (padding <= -footerHeight)
            footerView.setVisibility(View.INVISIBLE);
        else
            footerView.setVisibility(View.VISIBLE);

        setFooterLayerType(padding);
        scrollTo(0, footerHeight + padding);
    }

    /**
     * A header padding p maps to scrollY -p - headerHeight: with a height of 100, -100 gives 0 and
     * 0 gives -100, which scrolls the content down by the full header. The header is made
     * invisible once fully hidden.
     */
    final void setHeaderTopPadding(int padding) {
        if (padding <= -headerHeight)
            headerView.setVisibility(View.INVISIBLE);
        else
            headerView.setVisibility(View.VISIBLE);

        setHeaderLayerType(padding);
        scrollTo(0, -padding - headerHeight);
    }

    private void cancelFooterScroll() {
        handler.removeMessages(MSG_FOOTER_SCROLL);
        if (AppUtils.isThreadRunning(footerScrollThread)) {
            footerScrollThread.interrupt();
            footerScrollThread = null;
        }
    }

    /**
     * On API 11 and later, gives a hardware layer while the header is at least partly shown and
     * none otherwise. The change is posted only when it differs from this view's current type.
     */
    public void setHeaderLayerType(int padding) {
        int layerType = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (padding > -headerHeight)
                layerType = ViewCompat.LAYER_TYPE_HARDWARE;
            if (layerType != ViewCompat.getLayerType(this)) {
                post(new LayerTypeRunnable(this, layerType));
            }
        }
    }

    /**
     * Either way, any earlier header animation is cancelled first. A smooth scroll starts a
     * ScrollAnimationThread from the current padding to target, tagged MSG_HEADER_SCROLL;
     * otherwise target applies now.
     */
    protected void scrollHeaderTo(int target, boolean smooth) {
        cancelHeaderScroll();
        if (smooth) {
            headerScrollThread = new ScrollAnimationThread(this,
                    getHeaderTopPadding(), target, MSG_HEADER_SCROLL);
            headerScrollThread.start();
        } else {
            setHeaderTopPadding(target);
        }
    }

    public void addListHeaderView(View view) {
        listView.addHeaderView(view);
    }


    public void completeHeaderRefresh(CharSequence text) {
        setLastUpdated(text);
        finishHeaderRefresh();
    }

    public void setFooterLocked(boolean locked) {
        footerLocked = locked;
    }

    public boolean isHeaderRefreshing() {
        return headerRefreshing;
    }

    /**
     * Footer counterpart of setHeaderLayerType, posting a LayerTypeResetRunnable instead.
     */
    public void setFooterLayerType(int padding) {
        int layerType = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (padding > -footerHeight)
                layerType = ViewCompat.LAYER_TYPE_HARDWARE;
            if (layerType != ViewCompat.getLayerType(this))
                post(new LayerTypeResetRunnable(this, layerType));
        }
    }

    protected void scrollFooterTo(int target, boolean smooth) {
        cancelFooterScroll();
        if (smooth) {
            footerScrollThread = new ScrollAnimationThread(this,
                    getFooterBottomPadding(), target, MSG_FOOTER_SCROLL);
            footerScrollThread.start();
        }
        else {
            setFooterBottomPadding(target);
        }
    }

    public void setHeaderLocked(boolean locked) {
        headerLocked = locked;
    }

    public boolean isFooterRefreshing() {
        return footerRefreshing;
    }

    /**
     * Takes twice headerHeight off the top padding and twice footerHeight off the bottom padding:
     * with both heights 100 and no padding, top and bottom become -200.
     */
    protected final void compensatePadding() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        setPadding(left, top + (-2) * headerHeight, right, bottom + (-2) * footerHeight);
    }

    public boolean isFooterLocked() {
        return footerLocked;
    }

    public boolean isHeaderLocked() {
        return headerLocked;
    }

    /**
     * Selects the first row after the list's header rows, which include the loading-row wrapper.
     */
    public void scrollToFirstItem() {
        this.listView.setSelectionAfterHeaderView();
    }

    public void disableTouch() {
        touchLocked = true;
    }

    public AbsListView.OnScrollListener getOnScrollListener() {
        return externalScrollListener;
    }

    public void enableTouch() {
        touchLocked = false;
    }

    /**
     * Unlocks the header first, since a locked header would end the refresh at once, then takes
     * the animated path a release would.
     */
    public void triggerHeaderRefresh() {
        setHeaderLocked(false);
        startHeaderRefresh(true);
    }

    public void triggerFooterRefresh() {
        setFooterLocked(false);
        startFooterRefresh(true);
    }

    /**
     * Hides the loading row and resets the header label and state; if the footer is idle,
     * canPullBy then accepts pulls again. If the list is at its top and the wrapper's bottom is
     * above 0, the header jumps to padding bottom - headerHeight and then animates to hidden: a
     * height of 100 and a bottom of 60 go from -40 to -100.
     */
    public void finishHeaderRefresh() {
        headerRefreshing = false;
        headerLoadingView.setVisibility(View.GONE);

        if (headerLoadingView.getParent() instanceof View) {
            int bottom = ((View) headerLoadingView.getParent()).getBottom();
            if (bottom > 0 && listView.getFirstVisiblePosition() == 0) {
                logger.debug("bottom--->" + bottom);
                scrollHeaderTo(bottom - headerHeight, false);
                scrollHeaderTo(-headerHeight, true);
                // The count includes the wrapper rows; position 1 is the first row after the
                // header wrapper.
                if(listView.getCount()>1) {
                	listView.setSelection(1);
                    listView.smoothScrollToPosition(1);
                }
            }else {
    			logger.debug("bottom <=0 ");
			}
        }

        headerText.setText(R.string.pull_to_refresh);
        headerState = STATE_PULL_TO_REFRESH;
    }

    public void onRefreshComplete() {
        finishHeaderRefresh();
    }

    public void onLoadMoreComplete() {
        finishFooterRefresh();
    }

    public void resetLoadMore() {
        finishFooterRefresh();
    }

    /**
     * If the last row shows and the loading wrapper's top is above this view's bottom, the footer
     * jumps to padding -(top - (bottom - footerHeight)), then animates to hidden: a bottom of
     * 1000, a height of 100 and a top of 950 give -50. The label and state then reset.
     */
    public void finishFooterRefresh() {
        footerRefreshing = false;
        footerLoadingView.setVisibility(View.GONE);

        if (footerLoadingView.getParent() instanceof View) {
            int top = ((View) footerLoadingView.getParent()).getTop();
            if (top < getBottom() && listView.getLastVisiblePosition() == listView.getCount() - 1) {
                logger.debug("top > bottom");
                scrollFooterTo(-(top - (getBottom() - footerHeight)),false);
                scrollFooterTo(-footerHeight, true);
            }else {
    			logger.debug("top <= bottom ");
			}
        }

        footerText.setText(R.string.load_more_pull);
        footerState = STATE_PULL_TO_REFRESH;
    }

    /**
     * Order matters: header and footer heights are measured before compensatePadding uses them,
     * and initListView needs the ListView inflated from XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addHeader();
        addFooter();
        compensatePadding();
        initListView();
    }

    /**
     * Watches moves without consuming them and takes the gesture once canPullBy accepts; from then
     * on onTouchEvent gets the events. lastY is not updated on moves here, so delta counts from
     * touch down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = y - lastY;
                if (canPullBy(dy))
                    return true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }

        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The scrollbar and fast scroll stay off while the first row or one of the last two rows
        // is visible: with 10 rows and row 8 last visible they are off.
        if (firstVisibleItem == 0
                || view.getLastVisiblePosition() >= totalItemCount - 2) {
            view.setVerticalScrollBarEnabled(false);
            view.setFastScrollEnabled(false);
        } else {
            view.setVerticalScrollBarEnabled(true);
            view.setFastScrollEnabled(true);
        }

        if (externalScrollListener != null)
            externalScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (externalScrollListener != null)
            externalScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchLocked) {
            return true;
        }
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            // A cancel is handled like a release: a fully shown side, at padding 0 or more, starts
            // its refresh, and anything less animates back to hidden.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int paddingTop = getHeaderTopPadding();
                if (pullDirection == DIRECTION_HEADER) {
                    if (paddingTop >= 0) {
                        startHeaderRefresh(true);
                    } else {
                        scrollHeaderTo(-headerHeight, true);
                    }
                } else if (pullDirection == DIRECTION_FOOTER) {
                    int paddingBottom = getFooterBottomPadding();

                    if (paddingBottom >= 0) {
                        logger.debug("refresh footer");
                        startFooterRefresh(true);
                    } else {
                        scrollFooterTo(-footerHeight, true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is the move since the last event here, except for the first move handled
                // here, which counts from touch down.
                int dy = y - lastY;
                if (pullDirection == DIRECTION_HEADER) {
                    updateHeaderState(dy);
                } else if (pullDirection == DIRECTION_FOOTER) {
                    updateFooterState(dy);
                }
                lastY = y;
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Keeps the adapter and sets it on the inner list, whose wrapper rows were added at inflation.
     */
    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setEmptyView(View view) {
        listView.setEmptyView(view);
    }

    public void setLastUpdated(CharSequence text) {
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setOnHeaderRefreshListener(PullStateListener listener) {
        headerListener = listener;
    }

    public void setOnItemClickedListener(
            AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Stores the listener that onScroll and onScrollStateChanged pass events to; the list's own
     * listener stays this view.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        externalScrollListener = listener;
    }
}
