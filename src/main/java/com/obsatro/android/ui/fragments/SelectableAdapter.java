package com.obsatro.android.ui.fragments;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter for displaying and selecting items
 */
abstract class SelectableAdapter<T> extends ArrayAdapter<T> {
	final EventListFragment fragment;

	public SelectableAdapter(EventListFragment fragment) {
		super(fragment.getActivity(), android.R.layout.simple_list_item_1);
		this.fragment = fragment;
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 *
	 * @param position position of the checked item
	 */
	protected void onItemChecked(int position) {}

	protected abstract void onItemsSelected(ArrayList<Integer> positions, ArrayList<String> ids);

	/**
	 * Collects the ids of the selected items
	 *
	 * @return Collection with selected ids
	 */
	public Set<String> getSelectedIds() {
		Set<String> selectedIds = new LinkedHashSet<String>();

		for (int i = 0; i < getCount(); i++) {
			if (fragment.canOpenItem(getItem(i)) && fragment.isItemAvailable(i)) {
				selectedIds.add(fragment.getItemName(getItem(i)));
			}
		}
		return selectedIds;
	}

	/**
	 * Adds the items and notifies the adapter
	 *
	 * @param list items to add
	 */
	@SuppressWarnings("unchecked")
	public void addItems(List list) {
		// The raw ArrayAdapter type makes addAll unchecked. The notify call refreshes the list
		// once after the whole batch is added.
		addAll(list);
		notifyDataSetChanged();
	}
}
