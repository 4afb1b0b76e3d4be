// Stand-in for PullToRefreshBase of the pull-to-refresh library (com.handmark.pulltorefresh):
// only the Mode the app names. The app's copy of the library had members no published version has.
package com.handmark.pulltorefresh.library;

public class PullToRefreshBase {
    public enum Mode {
        DISABLED
    }
}
