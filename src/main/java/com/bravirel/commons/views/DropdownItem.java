/*
 * Holds one dropdown entry: a label, an integer id used to match selections, a group number and a
 * selected flag; setters return the item so calls can be chained.
 */
package com.bravirel.commons.views;

public class DropdownItem {
    String text;
    /**
     * DropdownAdapter.updateSelection writes this as well as setSelected.
     */
    boolean selected = false;
    final int itemId;
    private int group;

    public DropdownItem(int itemId) {
        this.itemId = itemId;
    }

    public DropdownItem setGroup(int group) {
        this.group = group;
        return this;
    }

    public DropdownItem setText(String text) {
        this.text = text;
        return this;
    }

    public DropdownItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public String getText() {
        return text;
    }

    public int getItemId() {
        return itemId;
    }

    public int getGroup() {
        return group;
    }

    public boolean isSelected() {
        return selected;
    }
}
