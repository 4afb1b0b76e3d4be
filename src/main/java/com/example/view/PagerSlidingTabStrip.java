/*
 * Builds a horizontally scrolling row of text tabs, one per page of a ViewPager, with thin
 * dividers between them. setViewPager rebuilds the tabs from the adapter's count and titles, wires
 * each tab's click to setCurrentItem and registers a page listener. updateTabs then recolours
 * every tab by comparing its index with the pager's current item. The colour setters store the
 * value and rerun updateTabs, so they apply at once, but setShouldExpand only affects tabs built
 * by a later setViewPager call.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of the bound pager, titled by the adapter's page title. Tapping a tab shows its
 * page; the tab of the shown page gets the selected text and background colours.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private LinearLayout tabsContainer;
    /**
     * One shared divider drawable: setDividerColor changes it in place, so the container only
     * needs to redraw.
     */
    private GradientDrawable divider = new GradientDrawable();
    private ViewPager pager;
    private boolean shouldExpand = false;
    private int textColor = 0xFF666666;
    private int selectedTabTextColor = 0xFF1BAEE2;
    private int selectedTabBackgroundColor = Color.TRANSPARENT;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab row to at least the strip's width, which is what lets
        // expanded tabs share the full width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        divider.setColor(0x1A000000);
        // The divider is one dp wide: the width equals the density, e.g. 3 px at density 3, and
        // the cast truncates 1.5 to 1.
        divider.setSize((int) getResources().getDisplayMetrics().density, 1);
        tabsContainer.setDividerDrawable(divider);
        tabsContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Keeps 12 dp clear at both ends of each vertical divider, e.g. 36 px at density 3.
        tabsContainer.setDividerPadding((int) (12 * getResources().getDisplayMetrics().density));
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Clearing first lets the strip be rebound without duplicate tabs and keeps each child
        // index equal to its page position, which updateTabs relies on.
        tabsContainer.removeAllViews();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // With shouldExpand each tab gets width 0 and weight 1 and the tabs split the width
            // equally; otherwise each tab is as wide as its title plus 16 dp on each side.
            tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        // Colours the tabs for the page already showing, since onPageSelected fires only on later
        // changes.
        updateTabs();
    }

    private void updateTabs() {
        // The colour setters can run before setViewPager; with no pager there is nothing to
        // compare against.
        if (pager == null) {
            return;
        }
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Only the tab at the current index is selected; e.g. on page 2, tab 2 gets the
            // selected colours and the others go back to textColor on a transparent background.
            boolean selected = i == pager.getCurrentItem();
            tab.setTextColor(selected ? selectedTabTextColor : textColor);
            tab.setBackgroundColor(selected ? selectedTabBackgroundColor : Color.TRANSPARENT);
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setSelectedTabBackgroundColor(int color) {
        selectedTabBackgroundColor = color;
        updateTabs();
    }

    public void setDividerPadding(int padding) {
        tabsContainer.setDividerPadding(padding);
    }

    public void setDividerColor(int color) {
        divider.setColor(color);
        tabsContainer.invalidate();
    }

    public void setSelectedTabTextColor(int color) {
        selectedTabTextColor = color;
        updateTabs();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    /** The strip's own background, behind the unselected tabs. */
    public void setInitBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
