/*
 * Handles a drop-down choice: calls the toolbar's registered listener first, then shows the chosen
 * item's text in the toolbar and closes the popup.
 */
package com.bravirel.commons.views;

class DropDownListener implements OnItemSelectListener
{

    final ToolbarView toolbar;
    OnItemSelectListener listener;  //toolbar 的 listener

    DropDownListener(ToolbarView toolbar)
    {
        super();
        this.toolbar = toolbar;
    }

    public void onItemSelected(DropdownPopup popup, DropdownItem item)
    {
        if(listener != null)
            listener.onItemSelected(popup, item); //执行注册的外部监听
        toolbar.dropDownText.setText(item.getText());
        popup.dismiss();
    }
}
