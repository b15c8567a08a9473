/*
 * Toggles the toolbar's drop-down popup on clicks of its drop-down text, offsetting the popup
 * vertically by the gap between the text's bottom and the toolbar's bottom before showing it.
 */
package com.bravirel.commons.views;

import android.view.View;

class DropDownClickListener implements View.OnClickListener
{

    final ToolbarView toolbar;

    public void onClick(View view)
    {
        if(toolbar.dropDownPopup.isShowing())
        {
            toolbar.dropDownPopup.dismiss();
        } else
        {
            toolbar.dropDownPopup.setYOffset(toolbar.getBottom() - toolbar.dropDownText.getBottom());
            toolbar.dropDownPopup.show();
        }
    }

    DropDownClickListener(ToolbarView toolbar)
    {
        super();
        this.toolbar = toolbar;
    }
}
