// Stand-in for PullToRefreshScrollView of the pull-to-refresh library (com.handmark.pulltorefresh):
// a plain ScrollView with the two members the app calls. There is no pull gesture.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends ScrollView {
    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing to switch off: the stand-in never refreshes. */
    public void setMode(PullToRefreshBase.Mode mode) {
    }

    /** The app hands over the table's left list; the stand-in scrolls it with its other content. */
    public void setOutsideView(View view) {
    }
}
