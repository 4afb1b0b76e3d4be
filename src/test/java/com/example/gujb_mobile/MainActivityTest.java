package com.example.gujb_mobile;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.example.gujb_mobile.index.disclosure.BrokerNoticeActivity;
import com.example.gujb_mobile.index.disclosure.BrokerWordActivity;
import com.example.gujb_mobile.index.disclosure.DisclosureBrokerActivity;
import com.example.gujb_mobile.index.disclosure.DongmiActivity;
import com.example.gujb_mobile.index.disclosure.DongmiMessageActivity;
import com.example.gujb_mobile.index.disclosure.DongmiNoticeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import backend.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StandInServer server;
    private HttpServer fixed;
    /**
     * volatile because the fixed server's request thread reads it through the supplier while the
     * test thread changes it between taps.
     */
    private volatile String reply;
    private ActivityController<MainActivity> main;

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
     * The supplier reads the field on every request, so assigning reply later changes the answer
     * without restarting the server.
     */
    private void replyAlways(String json) throws Exception {
        reply = json;
        fixed = TestSupport.replyAlways(() -> reply);
    }

    /**
     * Builds a new activity after each login so its start-up requests see the current session;
     * settle lets those requests finish.
     */
    private void open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle();
    }

    private View view(int id) {
        return main.get().findViewById(id);
    }

    /**
     * Clicks, then waits until the application records a started activity, because some entries
     * first wait for a server reply. Returns null if none is recorded.
     */
    private Intent tap(int id) throws Exception {
        view(id).performClick();
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertOpens(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void secretaryHome() throws Exception {
        open();
        // Logged out, the secretary login block is visible and opens LoginActivity, while
        // ll_data_center_guw only shows an alert with a fixed message.
        assertEquals(View.VISIBLE, view(R.id.ll_dongmi_center_login).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_dongmi_center_islogin).getVisibility());
        assertOpens(LoginActivity.class, tap(R.id.ll_dongmi_center_login));
        view(R.id.ll_data_center_guw).performClick();
        assertEquals("\u5f8b\u5e08\u670d\u52a1\u656c\u8bf7\u671f\u5f85\uff01",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // After the secretary login the header fills in asynchronously, and the company name and
        // stock code are also stored in the codename preferences.
        TestSupport.login(server, "13800000001", "dm123456");
        open();
        assertTrue(TestSupport.idleUntil(() -> "王董秘".equals(text(R.id.tv_dongmi_center_userName))));
        assertEquals("华景科技(600888)", text(R.id.tv_dongmi_center_name));
        assertEquals(View.GONE, view(R.id.ll_dongmi_center_login).getVisibility());
        SharedPreferences codename = main.get().getSharedPreferences("codename", 0);
        assertEquals("华景科技600888", codename.getString("mCOMPANY_name", "") + codename.getString("mSTOCK_code", ""));
        Intent notice = tap(R.id.ll_data_center_notice);
        assertOpens(DongmiNoticeActivity.class, notice);
        assertEquals("王董秘", notice.getStringExtra("userName"));

        // With the broker account, the same notice entry opens DongmiActivity instead.
        TestSupport.login(server, "13800000002", "qs123456");
        open();
        assertOpens(DongmiActivity.class, tap(R.id.ll_data_center_notice));
    }

    @Test
    public void brokerHome() throws Exception {
        open();
        assertEquals(View.VISIBLE, view(R.id.ll_broker_center_login).getVisibility());
        assertOpens(LoginActivity.class, tap(R.id.ll_broker_center_login));

        TestSupport.login(server, "13800000002", "qs123456");
        open();
        assertTrue(TestSupport.idleUntil(() -> "李经纪".equals(text(R.id.tv_broker_center_userName))));
        assertEquals("东岳证券", text(R.id.tv_broker_center_broker));
        assertEquals(View.GONE, view(R.id.ll_broker_center_login).getVisibility());
        Intent word = tap(R.id.ll_broker_center_word);
        assertOpens(BrokerNoticeActivity.class, word);
        // The broker's word entry passes isBroker as the string 1.
        assertEquals("1", word.getStringExtra("isBroker"));

        // an IM login error blocks the message entry once, not the entries after it
        replyAlways("{\"state\":\"100000\",\"data\":{\"sig\":\"s\",\"Mobile\":\"\"}}");
        // The resume below runs with the fixed server's reply in place, and the message entry then
        // shows a login-failure toast.
        main.pause().resume();
        TestSupport.settle();
        view(R.id.ll_broker_center_message).performClick();
        assertTrue(TestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登陆失败,")));
        String good = reply;
        // State 200027 on the next tap sends the message entry to LoginActivity, so the earlier
        // error did not block this tap.
        reply = "{\"state\":\"200027\"}";
        assertOpens(LoginActivity.class, tap(R.id.ll_broker_center_message));
        reply = good;
        // With the earlier reply restored, a different entry still opens normally.
        assertOpens(BrokerWordActivity.class, tap(R.id.ll_broker_center_wdgd));
        System.setProperty("gujb.server", server.url());
        main.pause().resume();
        TestSupport.settle();
        assertOpens(DongmiMessageActivity.class, tap(R.id.ll_broker_center_message));

        TestSupport.login(server, "13800000001", "dm123456");
        open();
        assertOpens(DisclosureBrokerActivity.class, tap(R.id.ll_broker_center_word));
    }

    @Test
    public void stateCodesRouteEntries() throws Exception {
        open();
        // Logged out, each of these three entries opens LoginActivity.
        int[] entries = {R.id.ll_data_center_notice, R.id.ll_data_center_set, R.id.ll_broker_center_word};
        for (int id : entries) {
            assertOpens(LoginActivity.class, tap(id));
        }
        // State 200137 sends both secretary entries to DongmiActivity and the broker word entry to
        // DisclosureBrokerActivity.
        replyAlways("{\"state\":\"200137\"}");
        assertOpens(DongmiActivity.class, tap(R.id.ll_data_center_notice));
        assertOpens(DongmiActivity.class, tap(R.id.ll_data_center_set));
        assertOpens(DisclosureBrokerActivity.class, tap(R.id.ll_broker_center_word));
        // State 300001 shows the reply's info text in an alert for each entry. Each check waits
        // for a new dialog instance, and no activity is started.
        reply = "{\"state\":\"300001\",\"info\":\"系统维护中\"}";
        for (int id : entries) {
            Dialog last = ShadowAlertDialog.getLatestAlertDialog();
            view(id).performClick();
            assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != last));
            assertEquals("系统维护中", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
