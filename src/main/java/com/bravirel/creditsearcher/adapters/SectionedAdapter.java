/*
 * Keeps a flat list of title and item rows, each wrapped in a SectionModel with a section number,
 * and draws each row with the title or item layout that its flag selects. Rows must be added in
 * order: addTitle starts the next section and addSectionItem joins the current one, while the
 * generic add methods throw. onItemClick works out the section and within-section index from row
 * order.
 */
package com.bravirel.creditsearcher.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bravirel.commons.models.SectionModel;
import com.bravirel.commons.views.SectionedListView;

import java.util.Collection;
import java.util.ListIterator;

public abstract class SectionedAdapter extends BaseListAdapter implements
		AdapterView.OnItemClickListener {
	/**
	 * Stays -1 until the first addTitle, so items added before any title belong to section -1.
	 */
	private int currentSection = -1;

	protected SectionItemClickListener itemClickListener;
	protected SectionTitleClickListener titleClickListener;

	SectionedAdapter(Context context) {
		super(context);
	}

	/* Attach as listener */
	public final void setItemClickListener(SectionItemClickListener listener,
			AdapterView adapterView) {
		this.itemClickListener = listener;
		// Both setters make this adapter the view's item click listener, so the title and item
		// listeners share the single dispatch in onItemClick.
		adapterView.setOnItemClickListener(this);
	}

	public final void setItemClickListener(SectionItemClickListener listener,
			SectionedListView listView) {
		setItemClickListener(listener, listView.getListView());
	}

	public final void setTitleClickListener(SectionTitleClickListener listener,
			AdapterView adapterView) {
		this.titleClickListener = listener;
		adapterView.setOnItemClickListener(this);
	}

	public final void setTitleClickListener(SectionTitleClickListener listener,
			SectionedListView listView) {
		setTitleClickListener(listener, listView.getListView());
	}

	@Override
	public final void clear() {
		super.clear();
		// Reset so the next addTitle starts again at section 0.
		currentSection = -1;
	}

	@Deprecated
	public final boolean addUnsupported(SectionModel object) {
		throw new IllegalStateException("call addTitle or addItem instead");
	}

	@Override
	@Deprecated
	public final boolean addAll(Collection col) {
		throw new IllegalStateException("call addTitle or addItem instead");
	}

	@Override
	public boolean addItem(Object object) {
		// Always throws: ClassCastException for a non-SectionModel, otherwise
		// IllegalStateException from addUnsupported.
		return addUnsupported((SectionModel) object);
	}

	public final void addTitle(Object title) {
		items.add(SectionModelBase.createSectionModel(title, ++currentSection, true));
	}

	public final void addSectionItem(Object item) {
		items.add(SectionModelBase.createSectionModel(item, currentSection, false));
	}

	/**
	 * The title shares its section number and is met first, as index -1, so 0 is the first item.
	 * For title T with items A and B in section 0, removeItem(0, 1) passes T at -1 and A at 0,
	 * then removes B. The view is not notified.
	 */
	public final boolean removeItem(int section, int withinSectionIndex) {
		ListIterator<SectionModel> iter = items.listIterator();

		int index = -1;
		while (iter.hasNext()) {
			SectionModel m = iter.next();
			if (section == m.getSection()) {
				if (index == withinSectionIndex) {
					iter.remove();
					return true;
				}

				index++;
			}
		}

		return false;
	}

	public final int getCurrentSection() {
		return currentSection;
	}

	protected abstract void bindItem(int position, View convertView,
			ViewGroup parent, Object item, int section);

	protected abstract void bindTitle(int position, View convertView,
			ViewGroup parent, Object titleModel, int section);

	protected abstract int getItemLayout();

	protected abstract int getTitleLayout();

	@Override
	public int getItemViewType(int position) {
		SectionModel m = (SectionModel) getItem(position);
		// Matches getViewTypeCount, so the list recycles a view only into a row of the same kind
		// and getView can skip reinflating.
		return m.isTitle() ? 0 : 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SectionModel model = (SectionModel) getItem(position);

		int layout = model.isTitle() ? getTitleLayout() : getItemLayout();
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layout, parent, false);
		}

		if (model.isTitle()) {
			bindTitle(position, view, parent, model.getData(),
					model.getSection());
		} else {
			bindItem(position, view, parent, model.getData(),
					model.getSection());
		}

		return view;

	}

	@Override
	public int getViewTypeCount() {
		return 2; // item and section title
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SectionModel sm = (SectionModel) getItem(position);
		if (sm.isTitle() && titleClickListener != null) {
			titleClickListener.onTitleClick(parent, view, sm.getData(),
					sm.getSection());
		} else if (!sm.isTitle() && itemClickListener != null) {

			// Walks back to the nearest title and counts the items passed. With T at 0, A at 1 and
			// B at 2, a tap on B counts A, then finds T, which gives section 0 and index 1; with
			// no title above, the section stays -1.
			int owner = -1;
			int indexWithinOwner = 0;

			for (int i = position - 1; i >= 0; i--) {
				SectionModel m = (SectionModel) getItem(i);

				if (m.isTitle()) {
					owner = m.getSection();
					break;
				} else {
					indexWithinOwner++;
				}
			}

			itemClickListener.onItemClick(parent, view, sm.getData(), owner,
					indexWithinOwner);
		}
	}
}
