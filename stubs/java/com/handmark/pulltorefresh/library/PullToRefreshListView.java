// Stand-in for PullToRefreshListView of the pull-to-refresh library (com.handmark.pulltorefresh):
// a plain ListView with an empty header row, so item positions count the header as the library's do.
// There is no pull gesture.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHeaderView(new View(context), null, false);
    }
}
