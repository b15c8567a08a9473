/*
 * Pins the title of the current section above a ListView while it scrolls. After inflation the
 * first child becomes the list, and a header container, holding a copy of the list divider if any,
 * is added over it. Each scroll finds the first title among the visible rows and shows the
 * matching section's title in the header, rebinding it only when the section changes. As the next
 * title nears, the header is scrolled up. Scroll events also go to an optional outside listener.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bravirel.commons.models.SectionModel;
import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.UiUtils;
import com.bravirel.creditsearcher.adapters.SectionedAdapter;

/**
 *
 * 使用，请在 XML file 中添加对象，但注意 SectionedListView第一个child是ListView，在setAdapter中
 * 传入的是SectionedAdapter对象
 */
public class SectionedListView extends FrameLayout implements AbsListView.OnScrollListener {
    private LinearLayout headerContainer;
    /**
     * After the first header view is built, it is read back as the container's first child.
     */
    private boolean headerCreated;
    private ListView listView;
    /**
     * Measured height of the whole header container, divider included; the push-up starts when the
     * next title's top is above it.
     */
    private int headerHeight;
    /**
     * Section shown in the header, or -1 when hidden; showHeader rebinds and remeasures only when
     * the section differs.
     */
    private int currentSection = -1;
    private boolean headerPadded;
    private SectionedAdapter sectionAdapter;
    private AppLogger log = AppLogger.getLogger(getClass());
    private AbsListView.OnScrollListener scrollListener;


    public SectionedListView(Context context) {
        this(context, null);
    }

    public SectionedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerCreated = false;
        init(context);
    }

    /**
     * Setting currentSection to -1 forces a rebind on the next showHeader.
     */
    private void resetHeader() {
        currentSection = -1;
        headerHeight = 0;
        setHeaderPadding(0);
        headerContainer.setVisibility(View.GONE);
    }

    /**
     * Example: a title at y 30 under a 50-pixel header gives padding -20, scrolling the header
     * content 20 pixels up.
     */
    private void updateHeaderPadding(int y) {
        int padding = y - headerHeight;
        setHeaderPadding(padding);
    }

    /**
     * Shows the title of section nextSection - 1. When a different section is shown, the adapter
     * is searched from the top for that title, up to the adapter index of list position i;
     * otherwise only the push offset is cleared.
     */
    private void updateHeader(int i, int nextSection) {
        if (currentSection != (nextSection - 1)) {
            SectionModel item = null;
            int titlePosition = -1;
            for (int di = 0; di < i - listView.getHeaderViewsCount(); di++) {
                item = (SectionModel) sectionAdapter.getItem(di);
                if (item.isTitle()) {
                    if (item.getSection() == nextSection - 1) {
                        titlePosition = di;
                        break;
                    }
                }
                item = null;
            }

            if (item != null) {
                showHeader(item, titlePosition);
            } else {
                log.error("cannot find previousTitleItem! section:" + nextSection + " i:" + i);
            }
        } else {
            setHeaderPadding(0);
        }
    }

    private void init(Context context) {

    }

    /**
     * Walks visible rows top down until the first title is handled; each non-title row before it
     * sets the header to its own section.
     */
    private void updateSections(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //循环所有的可见区域
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            Object obj = view.getItemAtPosition(i);
            if (obj instanceof SectionModel) {
                SectionModel item = (SectionModel) obj;
                int section = item.getSection();
                if (item.isTitle()) {
                    View titleView = UiUtils.getChildViewAtPosition(listView, i);

                    if (titleView == null) {
                        log.error("cannot find title view in ListView for position:" + (i) + " section:" + section);
                        break;
                    }
                    //这里使用listView 是因为 position 是从listview 的header 后开始的
                    int y = titleView.getTop();     //找到当前项的上边界
                    // A title partly scrolled off the top is the current section and is pinned
                    // with no offset, except when the next row is also a title, in which case the
                    // header is hidden.
                    if (y < 0) {
                        //考虑两个title直接接触的情况
                        if (i < (view.getCount() - 1)) {
                            Object nextItem = view.getItemAtPosition(i + 1);
                            if ((nextItem instanceof SectionModel) &&
                                    ((SectionModel) nextItem).isTitle()) {
                                resetHeader();
                                break;
                            }
                        }

                        showHeader(item, i - listView.getHeaderViewsCount());
                        break;
                    }

                    // A title fully in view means the section above it is current, so the header
                    // shows that section's title and is pushed up once this title's top is within
                    // the header height. Section 0 has no section above it, so the header is
                    // hidden.
                    if (section > 0) {
                        updateHeader(i, section);
                        if (currentSection >= 0 && y < headerHeight) {
                            updateHeaderPadding(y);
                        }
                    } else {
                        resetHeader();
                    }
                    break;

                } else {
                    // Passing section + 1 makes updateHeader show this row's own section.
                    if (section >= 0) {
                        updateHeader(i, section + 1);
                    }
                }
            }
        }
    }

    /**
     * Binds the title at adapter position i into the single header view; remeasuring with at most
     * this frame's size keeps headerHeight in step with the bound title.
     */
    private void showHeader(SectionModel item, int i) {
        View headerView = ensureHeaderView();
        if (headerView == null) {
            log.error("cannot find title header");
            return;
        }

        setHeaderPadding(0);

        if (currentSection != item.getSection()) {
            View v = sectionAdapter.getView(i, headerView, headerContainer);
            // A view the adapter did not reuse replaces the header at index 0, ahead of the
            // divider view added in attachListView.
            if (v != headerView) {
                log.warn("convert view not reused in adapter");

                headerContainer.removeView(headerView);
                headerContainer.addView(v, 0);
            }

            headerContainer.measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            headerHeight = headerContainer.getMeasuredHeight();
        }

        currentSection = item.getSection();
        headerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * On the first call, builds the header from the adapter's first title item, or returns null if
     * there is none. Each header view is inserted at index 0, so later calls read it there.
     */
    private View ensureHeaderView() {
        View headerView;
        if (!headerCreated) {
            int count = sectionAdapter.getCount();
            for (int i = 0; i < count; i++) {
                SectionModel item = (SectionModel) sectionAdapter.getItem(i);
                if (item.isTitle()) {
                    headerView = sectionAdapter.getView(i, null, headerContainer);
                    headerContainer.addView(headerView, 0);
                    headerCreated = true;
                    return headerView;
                }
            }
            return null;
        }

        headerView = headerContainer.getChildAt(0);
        return headerView;
    }

    /**
     * Throws IllegalStateException unless the first child is a ListView. The container is added
     * last, so the frame draws it over the list.
     */
    private void attachListView() {
        View first = this.getChildAt(0);
        if (first instanceof ListView) {
            listView = (ListView) first;
            listView.setOnScrollListener(this);

            headerContainer = new LinearLayout(this.getContext());
            headerContainer.setOrientation(LinearLayout.VERTICAL);

            Drawable divider = listView.getDivider();
            if (divider != null) {
                View dividerView = new View(this.getContext());
                Drawable dividerCopy = divider.mutate()
                        .getConstantState().newDrawable(getResources());
                log.debug("has divider!");


                int dividerHeight = listView.getDividerHeight();
                dividerView.setBackgroundDrawable(dividerCopy);
                headerContainer.addView(dividerView, LinearLayout.LayoutParams.MATCH_PARENT,
                        dividerHeight);
            }
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);


            this.addView(headerContainer, this.getChildCount(), layoutParams);
        } else {
            throw new IllegalStateException("SectionedListView 的第一个child必须为 ListView");
        }
    }

    /**
     * Positive padding moves the header content down and negative padding moves it up, since the
     * container scrolls to minus the padding.
     */
    private void setHeaderPadding(int padding) {
        headerPadded = padding != 0;
        headerContainer.scrollTo(0, -padding);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Children exist only once inflation finishes, so the list is found here; setAdapter must come
     * after this, as it uses listView.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachListView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        updateSections(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }


    /**
     * The adapter is also kept for header lookups, so its items must be SectionModel, because
     * updateHeader and ensureHeaderView cast them.
     */
    public void setAdapter(SectionedAdapter adapter) {
        sectionAdapter = adapter;
        listView.setAdapter(sectionAdapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
