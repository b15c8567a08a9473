/*
 * Custom toolbar inflated from a layout. It holds a home logo, a subtitle, a title, drop-down text
 * and one icon per item of an options menu, which the given fragment fills, or else an activity
 * context. Clicks on the logo, subtitle or icons are looked up in a view-to-item map and passed to
 * that fragment's or activity's onOptionsItemSelected. The drop-down popup is built lazily and
 * shares the drop-down text with its click and select listeners. Height is fixed to a dimension
 * resource.
 */
package com.bravirel.commons.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.commons.utils.FormatUtils;
import com.bravirel.creditsearcher.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 没有使用 ActionBar 的自定义工具栏
 */
public class ToolbarView extends RelativeLayout implements View.OnClickListener {

  TextView dropDownText;
  private View homeButton;
  private TextView subtitleView;
  private TextView titleView;
  private Fragment fragment;
  /**
   * Exact height forced in onMeasure and given to each menu icon.
   */
  private int toolbarHeight;
  private int bottomMargin;
  /**
   * Maps each clickable view to the MenuItem it stands for; onClick casts each value it finds to
   * MenuItem.
   */
  private Map menuItemViews = new HashMap();
  private ToolbarMenu menu;
  DropdownPopup dropDownPopup;
  /**
   * Serves as the popup's select listener and holds the outside listener set by
   * setOnDropDownItemClickedListener.
   */
  private DropDownListener dropDownListener = new DropDownListener(this); // 对onItemSelect 绑定

  public ToolbarView(Context context) {
    this(context, (Fragment) null);
  }

  public ToolbarView(Context context, Fragment fragment) {
    this(context, null, fragment);
  }

  public ToolbarView(Context context, AttributeSet attrs) {
    this(context, attrs, null);
  }

  public ToolbarView(Context context, AttributeSet attrs, Fragment fragment) {
    this(context, attrs, R.attr.toolbarStyle, fragment);
  }

  public ToolbarView(Context context, AttributeSet attrs, int defStyle,
                     Fragment fragment) {
    super(context, attrs, defStyle);
    this.fragment = fragment;
    toolbarHeight = FormatUtils.dimenToPx(context, R.dimen.toolbar_height);
    bottomMargin = FormatUtils.dimenToPx(context, R.dimen.screen_bottom_margin_with_toolbar);
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Order matters: inflation must come before bindViews finds the children, which the setup
    // calls after it use, and setupMenu needs the fragment field already set.
    inflater.inflate(R.layout.layout_toolbar, this);
    bindViews(); // 绑定已经在 res 中填好的控件
    setupHomeButton(); // 左边title
    setupTitleButton(); // 中间title
    setupMenu();  // 右边button
  }

  private void bindViews() {
    homeButton = findViewById(R.id.app_logo);
    subtitleView = (TextView) findViewById(R.id.toolbar_subtitle_view);
    titleView = (TextView) findViewById(R.id.toolbar_title_view);
    dropDownText = (TextView) findViewById(R.id.toolbar_dropdown_text);

    homeButton.setOnClickListener(this);
    subtitleView.setOnClickListener(this);

    homeButton.setVisibility(View.GONE);
  }

  /**
   * The logo and subtitle get ToolbarMenuTarget entries whose item ids are their view ids, so
   * their clicks reach onOptionsItemSelected like menu icons.
   */
  private void setupHomeButton() {
    ToolbarMenuTarget target = new ToolbarMenuTarget(this.getContext());
    target.itemId = homeButton.getId();
    menuItemViews.put(homeButton, target);
  }

  private void setupTitleButton() {
    ToolbarMenuTarget target = new ToolbarMenuTarget(this.getContext());
    target.itemId = subtitleView.getId();
    menuItemViews.put(subtitleView, target);
  }

  private void setupMenu() {
    Context context = getContext();
    menu = new ToolbarMenu(context);
    if (fragment != null) {
      fragment.onCreateOptionsMenu(menu, null); // 由 fragment 填充菜单
    } else {
      if (context instanceof Activity) {
        ((Activity) context).onCreateOptionsMenu(menu);
      }
    }

    int itemPadding = FormatUtils.dimenToPx(context, R.dimen.toolbar_item_padding);
    int iconPadding = FormatUtils.dimenToPx(context, R.dimen.toolbar_icon_padding);
    int previousId = 0;
    for (int i = 0; i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);

      ImageView imageView = new ImageView(context);
      imageView.setId(item.getItemId());
      imageView.setImageDrawable(item.getIcon());
      imageView.setBackgroundResource(R.drawable.toolbar_item_background);
      imageView.setOnClickListener(this);

      // Example with an item padding of 10: every icon gets 5 on the left, and 5 on the right
      // except the first, which sits at the right edge and gets 10.
      int leftPadding = itemPadding / 2;

      imageView.setPadding(leftPadding, iconPadding, (i == 0) ? itemPadding : leftPadding, iconPadding);

      imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

      menuItemViews.put(imageView, item);
      this.addView(imageView, new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          toolbarHeight));

      // set alignment params
      LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
      // The first icon aligns to the parent's right edge and each later one sits left of the
      // previous icon, found by its view id, so menu order runs right to left.
      if (previousId == 0)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      else
        layoutParams.addRule(RelativeLayout.LEFT_OF, previousId);

      previousId = imageView.getId();
    }
  }

  /**
   * Builds the popup once with the drop-down text, attaches the select listener and makes the text
   * toggle the popup; later calls change nothing.
   */
  private void ensureDropDown() { 
    if (dropDownPopup == null) {
      dropDownPopup = new DropdownPopup(getContext(), dropDownText); // 初始化popup
      dropDownPopup.setOnItemSelectListener(dropDownListener);
      dropDownText.setOnClickListener(new DropDownClickListener(this));
    }
  }

  public void dismissDropDown() {
  }

  public void addDropDownItem(DropdownItem item) {
    ensureDropDown();
    dropDownPopup.addItem(item);
  }


  public void showDropDown() {
    ensureDropDown();
    dropDownPopup.reload();
  }

  // 中间 title
  public void setSubtitle(boolean show, String title) {
    if (show) {
      subtitleView.setVisibility(View.VISIBLE);
      subtitleView.setText(title);
    } else {
      subtitleView.setVisibility(View.GONE);
    }
  }

  public int getBottomMargin() {
    return bottomMargin;
  }

  public TextView getDropDownText() {
    return dropDownText;
  }

  public TextView getTitleText() {
    return titleView;
  }

  // 处理菜单项的点击
  @Override
  public void onClick(View v) {
    // Views missing from the map give null and are ignored; a fragment, when present, takes the
    // item instead of the activity.
    MenuItem item = (MenuItem) menuItemViews.get(v);
    if (item != null) {
      Context context = getContext();
      if (fragment != null) {
        fragment.onOptionsItemSelected(item);
      } else if (context instanceof Activity) {
        ((Activity) context).onOptionsItemSelected(item);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Height is measured as exactly toolbarHeight, whatever the parent offers.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(toolbarHeight,
        MeasureSpec.EXACTLY));

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // Under AT_MOST the toolbar takes the whole offered width rather than only what its children
    // need.
    if (widthMode == MeasureSpec.AT_MOST) {
      setMeasuredDimension(width, getMeasuredHeight());
    }
  }

  /**
   * 改变左边是否显示 logo
   * @param enabled
   */
  @Deprecated
  public void setDisplayHomeAsUpEnabled(boolean enabled) {
    if (enabled) {
      homeButton.setVisibility(View.VISIBLE);
    } else {
      homeButton.setVisibility(View.GONE);
    }
  }

  public void setDropDownText(String dropDownTextStr) {
    dropDownText.setText(dropDownTextStr);
    dropDownText.setVisibility(View.VISIBLE);
  }


  /**
   * If the popup is not built yet, building it later replaces this listener with the popup toggle.
   */
  public void setDropDownTextOnClickListener(View.OnClickListener listener) {
    dropDownText.setOnClickListener(listener);
  }

  /**
   * Builds the popup first so the drop-down listener is attached; the given listener then runs
   * before the toolbar sets its text and closes the popup.
   */
  public void setOnDropDownItemClickedListener(OnItemSelectListener listener) {
    ensureDropDown(); //创建一个 popupwindow
    dropDownListener.listener = listener;
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }
}
