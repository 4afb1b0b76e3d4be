/*
 * Flattens sections into one RecyclerView list. getItemCount sums the rows of every section.
 * getItemViewType and onBindViewHolder both go through locate to map a flat position back to its
 * kind, section and in-section index. onCreateViewHolder dispatches on that kind to the subclass's
 * three factories, and binding casts the holder back to H, F or VH.
 */
package com.example.adapter.SectionedRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Lays each section out as its header, its items and, when hasFooterInSection, a footer.
 * Positions are worked out from the counts on every call.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Used both as view types and as the first slot of locate's result; an item row reports 2 to
	 * onCreateItemViewHolder as its viewType.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_FOOTER = 1;
	private static final int TYPE_ITEM = 2;

	@Override
	public int getItemCount() {
		int count = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			// Every section contributes its header even when it has no items, so an empty section
			// still takes one position.
			count += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
		}
		return count;
	}

	/** {view type, section, position in section} of an adapter position. */
	private int[] locate(int position) {
		// Example with section 0 having 2 items and a footer, and section 1 having 1 item and
		// none: position 0 is header 0, 1 and 2 are items 0 and 1, 3 is footer 0, 4 is header 1, 5
		// is item 0 of section 1, and getItemCount is 6.
		for (int s = 0; s < getSectionCount(); s++) {
			if (position == 0) {
				return new int[]{TYPE_HEADER, s, 0};
			}
			position--;
			int items = getItemCountForSection(s);
			if (position < items) {
				return new int[]{TYPE_ITEM, s, position};
			}
			position -= items;
			if (hasFooterInSection(s)) {
				if (position == 0) {
					return new int[]{TYPE_FOOTER, s, 0};
				}
				position--;
			}
		}
		// Reached only for positions at or past getItemCount, or when the counts changed between
		// calls.
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int getItemViewType(int position) {
		return locate(position)[0];
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER) {
			return onCreateSectionHeaderViewHolder(parent, viewType);
		} else if (viewType == TYPE_FOOTER) {
			return onCreateSectionFooterViewHolder(parent, viewType);
		}
		return onCreateItemViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The subclass's create methods must return H, F and VH for the matching kinds, or these
		// unchecked casts fail at bind time.
		int[] p = locate(position);
		if (p[0] == TYPE_HEADER) {
			onBindSectionHeaderViewHolder((H) holder, p[1]);
		} else if (p[0] == TYPE_FOOTER) {
			onBindSectionFooterViewHolder((F) holder, p[1]);
		} else {
			onBindItemViewHolder((VH) holder, p[1], p[2]);
		}
	}

	protected abstract int getSectionCount();

	protected abstract int getItemCountForSection(int section);

	protected abstract boolean hasFooterInSection(int section);

	protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

	protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

	protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

	protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

	protected abstract void onBindSectionFooterViewHolder(F holder, int section);

	protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
