/*
 * Keeps menu items in an ArrayList and returns them by index or by id. Every add overload ends in
 * the four-argument CharSequence add, resolving a title resource with context.getString first.
 * Lookup by id walks the list, and removal by id goes through findItem. The group, shortcut,
 * intent and sub-menu methods do nothing or return null, 0 or false.
 */
package com.bravirel.commons.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The Menu that ToolbarView hands to onCreateOptionsMenu: a plain list of ToolbarMenuTargets in
 * the order they were added. Groups, sub-menus and shortcuts are not supported.
 */
public class ToolbarMenu implements Menu {

  private final Context context;
  private final List<ToolbarMenuTarget> items = new ArrayList<ToolbarMenuTarget>();

  public ToolbarMenu(Context context) {
    this.context = context;
  }

  @Override
  public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
    ToolbarMenuTarget item = new ToolbarMenuTarget(context);
    item.itemId = itemId;
    item.setTitle(title);
    items.add(item);
    return item;
  }

  @Override public MenuItem add(int groupId, int itemId, int order, int titleRes) { return add(groupId, itemId, order, context.getString(titleRes)); }
  @Override public MenuItem add(CharSequence title) { return add(NONE, NONE, NONE, title); }
  @Override public MenuItem add(int titleRes) { return add(NONE, NONE, NONE, titleRes); }
  /**
   * All sub-menu requests return null, so callers that chain calls on the result would fail.
   */
  @Override public SubMenu addSubMenu(CharSequence title) { return null; }
  @Override public SubMenu addSubMenu(int titleRes) { return null; }
  @Override public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) { return null; }
  @Override public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) { return null; }
  @Override public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) { return 0; }
  /**
   * With no matching id, findItem gives null and List.remove(null) removes nothing. With duplicate
   * ids, only the first match goes.
   */
  @Override public void removeItem(int id) { items.remove(findItem(id)); }
  @Override public void removeGroup(int groupId) { }
  @Override public void clear() { items.clear(); }
  @Override public void setGroupCheckable(int group, boolean checkable, boolean exclusive) { }
  @Override public void setGroupVisible(int group, boolean visible) { }
  @Override public void setGroupEnabled(int group, boolean enabled) { }
  /**
   * Any item counts as visible, since ToolbarMenuTarget.isVisible always returns true.
   */
  @Override public boolean hasVisibleItems() { return !items.isEmpty(); }
  @Override public int size() { return items.size(); }
  /**
   * Uses list order; an index outside 0 to size()-1 throws IndexOutOfBoundsException.
   */
  @Override public MenuItem getItem(int index) { return items.get(index); }
  @Override public void close() { }
  @Override public boolean performShortcut(int keyCode, KeyEvent event, int flags) { return false; }
  @Override public boolean isShortcutKey(int keyCode, KeyEvent event) { return false; }
  @Override public boolean performIdentifierAction(int id, int flags) { return false; }
  @Override public void setQwertyMode(boolean isQwerty) { }

  @Override
  public MenuItem findItem(int id) {
    // Linear search in which the first item with the id wins.
    for (ToolbarMenuTarget item : items) {
      if (item.itemId == id) {
        return item;
      }
    }
    return null;
  }
}
