/*
 * A sectioned adapter whose titles and items are Strings, each shown in the text_section_title
 * TextView of its layout.
 */
package com.bravirel.creditsearcher.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.creditsearcher.R;

public class TextSectionAdapter extends SectionedAdapter {

	public TextSectionAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getTitleLayout() {
		return R.layout.text_section_title;
	}

	@Override
	protected void bindTitle(int position, View convertView, ViewGroup parent,
			Object titleModel, int section) {
		// The cast makes Java pick the String overload, which subclasses may override; a
		// non-String title throws ClassCastException.
		bindTitle(position, convertView, parent, (String) titleModel, section);
	}

	protected void bindTitle(int position, View convertView, ViewGroup parent,
			String title, int section) {
		TextView t = (TextView) convertView
				.findViewById(R.id.text_section_title);
		t.setText(title);
	}

	@Override
	protected void bindItem(int position, View convertView, ViewGroup parent,
			Object item, int section) {
		bindItem(position, convertView, parent, (String) item, section);
	}

	protected void bindItem(int position, View convertView, ViewGroup parent,
			String item, int section) {
		// Items reuse the title binding, so text_section_item must also contain a view with id
		// text_section_title.
		bindTitle(position, convertView, parent, item, section);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.text_section_item;
	}
}
