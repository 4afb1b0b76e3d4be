/*
 * Robolectric tests of ReportIndexActivity's four entry rows. opens() clicks one entry and polls
 * until a screen is started, returning its short class name and its "indexSous" extra. Without a
 * session every entry leads to LoginActivity. After a login each entry starts its own screen, and
 * three of them pass a distinct indexSous. With the server stopped, a click only shows a toast.
 */
package com.example.gujb_mobile.index.report;

import android.content.Intent;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportIndexActivityTest {
    private StandInServer server;
    private ReportIndexActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Clicks an entry; returns the started screen and its indexSous. */
    private String opens(int id) throws Exception {
        activity.findViewById(id).performClick();
        // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes the intent, so it cannot be fetched a second time.
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // For example ".market.MarketSearchActivity REPORTCWYJ"; a missing extra is concatenated
        // as "null".
        return next[0].getComponent().getShortClassName() + " " + next[0].getStringExtra("indexSous");
    }

    @Test
    public void entriesCheckTheSession() throws Exception {
        int[] entries = {R.id.ll_report_index_dy, R.id.ll_report_index_yj, R.id.ll_report_index_gz, R.id.ll_report_index_gj};
        // Built before any login, so each entry sees no session.
        activity = Robolectric.buildActivity(ReportIndexActivity.class).setup().get();
        for (int id : entries) {
            assertEquals(".LoginActivity null", opens(id));
        }
        TestSupport.login(server, "13800000003", "pt123456");
        activity = Robolectric.buildActivity(ReportIndexActivity.class).setup().get();
        String[] expected = {".index.hotCorporate.JoinResearchActivity null", ".market.MarketSearchActivity REPORTCWYJ",
                ".market.MarketSearchActivity REPORTQYGZ", ".market.MarketSearchActivity REPORTYBGJ"};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], opens(entries[i]));
        }
    }

    @Test
    public void unreachableServerOnlyShowsTimeout() throws Exception {
        // The server is stopped before the activity is built, so the first entry's request has
        // nothing to reach.
        server.stop();
        activity = Robolectric.buildActivity(ReportIndexActivity.class).setup().get();
        activity.findViewById(R.id.ll_report_index_dy).performClick();
        // idleUntil's result is asserted, so the test fails unless a toast appears.
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Restarted so that tearDown's server.stop() acts on a running server.
        server = TestSupport.startServer();
    }
}
