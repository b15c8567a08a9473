/*
 * Offers two fixed upload choices, taking a photo or picking one, as plain one-line rows. The
 * constructor adds them in order, so position 0 is the camera option and position 1 is the gallery
 * option.
 */
package com.bravirel.creditsearcher.adapters;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class UploadOptionAdapter extends BaseListAdapter {

    public UploadOptionAdapter(Fragment fragment) {
        super(fragment);
        
        addItem("拍照上传");
        addItem("选择照片上传");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        
        // Items are the option strings added in the constructor, shown in the platform text1 view.
        String option = (String) getItem(position);

        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(option);
        
        return convertView;
    }
}
