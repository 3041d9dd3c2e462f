package com.selsavan.photo.bomb.views.adapters;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: subclasses fill items and make the views.
 */
public abstract class GenericAdapter<T> extends BaseAdapter {

	protected List<T> items;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
