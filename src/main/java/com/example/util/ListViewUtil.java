/*
 * Keeps two ListViews scrolled together, so that a left and a right column stay on the same rows.
 */
package com.example.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewUtil {

	/** The list the user last touched moves the other one to the same position. */
	public static void setListViewOnTouchAndScrollListener(final ListView left, final ListView right) {
		final View[] touched = new View[1];
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the list itself, so scrolling and clicks
				// still work.
				touched[0] = v;
				return false;
			}
		};
		AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View first = view.getChildAt(0);
				// Only the touched list drives the other. The scroll events raised by moving the
				// other list are ignored, which stops the two lists from pushing each other back
				// and forth. first is null while the list has no rows.
				if (view == touched[0] && first != null) {
					(view == left ? right : left).setSelectionFromTop(firstVisibleItem, first.getTop());
				}
			}
		};
		left.setOnTouchListener(touchListener);
		right.setOnTouchListener(touchListener);
		left.setOnScrollListener(scrollListener);
		right.setOnScrollListener(scrollListener);
	}
}
