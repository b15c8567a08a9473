package com.bravirel.commons.views;

class DropDownListener implements OnItemSelectListener
{

    final ToolbarView toolbar;
    OnItemSelectListener listener;  //toolbar 的 listener

    DropDownListener(ToolbarView toolbarview)
    {
        super();
        toolbar = toolbarview;
    }

    /**
     * The outside listener runs first, so it still sees the old dropdown text; dismissal comes
     * last.
     */
    public void onItemSelected(DropdownPopup dropdownpopup, DropdownItem dropdownitem)
    {
        if(listener != null)
            listener.onItemSelected(dropdownpopup, dropdownitem); //执行注册的外部监听
        toolbar.dropDownText.setText(dropdownitem.getText());
        dropdownpopup.dismiss();
    }
}
