/*
 * Robolectric tests of MyTemplateActivity's report list, run against a StandInServer. The tests
 * log in, then call open(), which builds the activity and waits until the list adapter holds the
 * expected number of rows. They then read each row's texts and share button, or call click().
 * click() performs an item click and returns the "url" extra of the screen it started, or null
 * when it started none. The second test replaces the server's reply with a fixed list of four
 * rows, so it can check which rows a click opens.
 */
package com.example.gujb_mobile.index.report;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.TestSupport;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTemplateActivityTest {
    /**
     * Prefix of every viewer address a click may produce; the tests append the row's YANBAOURL,
     * then "&title=" and the row's CODE.
     */
    private static final String PDF = "https://www.portal.example/dongcaiAPI/showPDF.html?pdfURL=https://www.portal.example/";
    private StandInServer server;
    /**
     * Only onlyFinishedOfficeDocumentsOpen sets this, so tearDown stops it only when it is
     * non-null.
     */
    private HttpServer fixed;
    private ListView list;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        if (fixed != null) fixed.stop(0);
    }

    /**
     * Also stores the new activity's ListView in list, so open() must run before click() or any
     * row check. Each later call to open() points list at the newest activity.
     */
    private MyTemplateActivity open(int rows) throws Exception {
        MyTemplateActivity activity = Robolectric.buildActivity(MyTemplateActivity.class).setup().get();
        list = activity.findViewById(R.id.lv_my_template);
        // Polls until the adapter reports exactly rows entries, instead of reading the list right
        // after setup; open(0) therefore waits for an empty adapter.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == rows);
        TestSupport.settle();
        return activity;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks a row; returns the address PlateWebviewActivity is opened with, or null. */
    private String click(int position) throws Exception {
        // The row view is built fresh with getView and a null convertView, and the position is
        // passed again as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestSupport.settle();
        // Robolectric's getNextStartedActivity removes the intent it returns. Each click therefore
        // sees only what it started itself, and null means that click started nothing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) return null;
        // Any started screen other than PlateWebviewActivity fails the test, not just a wrong
        // address.
        assertEquals(PlateWebviewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void myReports() throws Exception {
        TestSupport.login(server, "13800000001", "dm123456");
        open(2);
        // Row 0 is expected to be the finished report and row 1 the unfinished one; the share
        // button is visible only on row 0.
        View done = list.getAdapter().getView(0, null, list), open = list.getAdapter().getView(1, null, list);
        assertEquals("华景科技年度研究报告", text(done, R.id.tv_template_name));
        assertEquals("2024-03-15", text(done, R.id.tv_template_time));
        assertEquals("(已完成)", text(done, R.id.tv_template_type));
        assertEquals("(未完成)", text(open, R.id.tv_template_type));
        assertEquals(View.VISIBLE, done.findViewById(R.id.bt_template_share).getVisibility());
        assertEquals(View.INVISIBLE, open.findViewById(R.id.bt_template_share).getVisibility());
        // The finished row opens the viewer with its YANBAOURL and its CODE as title. The
        // unfinished row starts nothing.
        assertEquals(PDF + "upload/sample.pdf&title=600888", click(0));
        assertNull(click(1));
        // Sharing starts a chooser that wraps another intent; only the pdfURL part of that
        // intent's EXTRA_TEXT is checked.
        done.findViewById(R.id.bt_template_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("showPDF.html?pdfURL=https://www.stockapp.example/upload/sample.pdf"));

        // Logs in as an account whose list is expected to be empty. The empty-state text is shown
        // and the list is GONE.
        TestSupport.login(server, "13800000003", "pt123456");
        MyTemplateActivity empty = open(0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_my_template).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void onlyFinishedOfficeDocumentsOpen() throws Exception {
        // Four finished-or-not rows: A is a finished .docx, B a finished .zip, C a finished path
        // with no extension, and D an unfinished (TYPE "0") .pdf.
        String rows = "{\"CODE\":\"A\",\"YANBAOURL\":\"f/a.docx\",\"TYPE\":\"1\"},{\"CODE\":\"B\",\"YANBAOURL\":\"f/b.zip\",\"TYPE\":\"1\"},"
                + "{\"CODE\":\"C\",\"YANBAOURL\":\"f/readme\",\"TYPE\":\"1\"},{\"CODE\":\"D\",\"YANBAOURL\":\"f/d.pdf\",\"TYPE\":\"0\"}";
        // Each row's only "}" is its closing brace, so replace() appends NAME and TIME to all four
        // objects. The rows are wrapped in state "100000" and data.list.
        String body = "{\"state\":\"100000\",\"data\":{\"list\":[" + rows.replace("}", ",\"NAME\":\"n\",\"TIME\":\"t\"}") + "]}}";
        // The returned HttpServer is kept in fixed so that tearDown can stop it.
        fixed = TestSupport.replyAlways(() -> body);
        open(4);
        // Only A opens: PDF + "f/a.docx" + "&title=A". The .zip row, the row without an extension
        // and the unfinished .pdf row all return null.
        assertEquals(PDF + "f/a.docx&title=A", click(0));
        assertNull(click(1));
        assertNull(click(2));
        assertNull(click(3));
    }
}
