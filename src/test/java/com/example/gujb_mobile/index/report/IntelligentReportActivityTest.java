/*
 * Tests IntelligentReportActivity against a fresh StandInServer, logged in before each test with a
 * stored session. The helpers drive the screen the way a user would: text set into fields, a
 * looper idle after each change so listeners recompute dependent fields, drop-downs opened by
 * their arrow, and the perpetual growth field committed by moving focus away. The tests cover the
 * defaults loaded for a stock, submit validation and the result table, reloading a saved model, an
 * unsupported stock and an expired session. They also check the arithmetic of the derived cost
 * fields, the schedules for forecast years six to ten, and the intents behind the help, F10,
 * finance and tool links.
 */
package com.example.gujb_mobile.index.report;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.TestSupport;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.view.DropEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntelligentReportActivityTest {
    /**
     * A new server per test, stopped in tearDown.
     */
    private StandInServer server;
    /**
     * Replaced on every open; all helpers read whichever screen was opened last.
     */
    private IntelligentReportActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login(server, "13800000003", "pt123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until the first year header is filled, meaning the model arrived, or until an alert
     * appears for an unsupported stock. The result of the wait is ignored, so a timeout is left to
     * the test's own asserts.
     */
    private IntelligentReportActivity open(String code) throws Exception {
        activity = Robolectric.buildActivity(IntelligentReportActivity.class, new Intent()
                .putExtra("MarketCode", code).putExtra("MarketName", "华景科技")).setup().get();
        TestSupport.idleUntil(() -> text(R.id.tv_year_01).length() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null);
        return activity;
    }

    /**
     * DropEditText is handled apart from TextView, so both kinds read as strings; String.valueOf
     * turns a null text into "null".
     */
    private String text(int id) {
        View v = activity.findViewById(id);
        return String.valueOf(v instanceof DropEditText ? ((DropEditText) v).getText() : ((TextView) v).getText());
    }

    /**
     * The idle lets listeners reacting to the new text finish before anything is read.
     */
    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens the drop-down by its arrow (the host draws no popup) and sets the choice as a tap does; false when it stays shut. */
    private boolean pick(int id, String choice) {
        ((DropEditText) activity.findViewById(id)).getChildAt(1).performClick();
        // The shadow application remembers the last popup of any field, so a popup anchored
        // elsewhere means this arrow opened nothing.
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        if (popup == null || popup.getAnchorView() != activity.findViewById(id)) {
            return false;
        }
        ((DropEditText) activity.findViewById(id)).mEditText.setText(choice);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * The value takes effect only once focus moves to another field; the toast and tv_myzzl checks
     * in the tests depend on that.
     */
    private void setPerpetualGrowth(String value) {
        activity.findViewById(R.id.et_yyslzzl).requestFocus();
        type(R.id.et_yyslzzl, value);
        activity.findViewById(R.id.et_xsqlrl).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The ten per-year average fields in order: first 0 gives forecast years one to five, first 5
     * gives years six to ten; a first above 5 runs past the array.
     */
    private String[] years(int first) {
        String[] out = new String[5];
        for (int i = 0; i < 5; i++) {
            out[i] = text(new int[]{R.id.et_average_2017, R.id.et_average_2018, R.id.et_average_2019, R.id.et_average_2020,
                    R.id.et_average_2021, R.id.et_average_2022, R.id.et_average_2023, R.id.et_average_2024,
                    R.id.et_average_2025, R.id.et_average_2026}[first + i]);
        }
        return out;
    }

    /**
     * Fills every model input a submit needs, with perpetual growth 5 and gmyj 1.
     */
    private void fillModel() {
        setPerpetualGrowth("5");
        for (int[] f : new int[][]{{R.id.et_xsqlrl, 12}, {R.id.et_yxsl, 25}, {R.id.et_mytzhbl, 8}, {R.id.et_thpzl, 2},
                {R.id.et_wfxll, 3}, {R.id.et_scfxyj, 6}, {R.id.et_zwcb, 6}}) {
            type(f[0], String.valueOf(f[1]));
        }
        type(R.id.et_gqfx, "1.2");
        pick(R.id.et_intelligent_report_gmyj, "1");
    }

    @Test
    public void defaultsSubmitSavedModelAndUnknownStock() throws Exception {
        open("600888");
        assertEquals("华景科技(600888)", text(R.id.tv_intelligent_report_name));
        assertEquals("华景科技股份有限公司", text(R.id.tv_intelligent_report_company));
        // Defaults straight from the loaded model, before any input.
        assertEquals("15.00", text(R.id.et_yyzbzll));
        assertEquals("15.00", text(R.id.tv_yxsl));
        assertEquals("30.00", text(R.id.tv_zwqz));
        assertEquals("25000", text(R.id.et_jxztz));
        // Ten forecast year headers, 2024 to 2033, and eleven data columns starting one year
        // earlier.
        assertEquals("2024", text(R.id.tv_year_01));
        assertEquals("2033", text(R.id.tv_year_10));
        assertEquals("2023", text(R.id.tv_data_year_01));
        assertEquals("2033", text(R.id.tv_data_year_11));

        activity.findViewById(R.id.bt_intelligent_report).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());

        // Years one to five at an average of 10, and years six to ten declining to perpetual
        // growth.
        pick(R.id.dt_intelligent_report_0_5, "平均增长率");
        type(R.id.et_average_0_5, "10");
        fillModel();
        pick(R.id.spinner1, "平稳下滑至永续");
        activity.findViewById(R.id.bt_intelligent_report).performClick();
        assertTrue(TestSupport.idleUntil(() -> shown(R.id.ll_show_data)));
        ListView right = activity.findViewById(R.id.show_data_rightLv);
        assertEquals(9, right.getAdapter().getCount());
        assertEquals("营业收入", ((ListView) activity.findViewById(R.id.show_data_leftLv)).getAdapter().getItem(0));
        View row = right.getAdapter().getView(0, null, right);
        // Revenue grows from 520000.00 to 572000.00, that is 520000 × 1.10 at the 10 growth
        // entered.
        assertEquals("520000.00", ((TextView) row.findViewById(R.id.tv_data_01)).getText().toString());
        assertEquals("572000.00", ((TextView) row.findViewById(R.id.tv_data_02)).getText().toString());
        View evRow = right.getAdapter().getView(3, null, right);
        assertEquals("--", ((TextView) evRow.findViewById(R.id.tv_data_02)).getText().toString());
        String content = text(R.id.tv_intelligent_report_content);
        assertTrue(content, content.contains("华景科技股份有限公司每股价值约为"));

        // Reopening the same stock restores the saved model and its result. The value the model
        // defaults to now reads "15.0" instead of "15.00", and years six to ten follow the decline
        // from 10 to 5.
        open("600888");
        assertTrue(shown(R.id.ll_show_data));
        assertEquals(content, text(R.id.tv_intelligent_report_content));
        assertEquals(9, ((ListView) activity.findViewById(R.id.show_data_rightLv)).getAdapter().getCount());
        assertEquals("3", text(R.id.et_wfxll));
        assertEquals("1", text(R.id.et_intelligent_report_gmyj));
        assertEquals("9.37", text(R.id.tv_jqpjzjcb));
        assertEquals("50.00", text(R.id.tv_ztzbl));
        assertEquals("15.0", text(R.id.et_yyzbzll));
        assertEquals("2024", text(R.id.tv_year_01));
        assertEquals("10", years(0)[0]);
        assertEquals("9.17", years(5)[0]);
        assertEquals("5.85", years(5)[4]);

        // An unsupported stock gets an alert and the report body stays hidden.
        open("000001");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("改股票暂不支持估值!", shadowOf(alert).getMessage().toString());
        assertFalse(shown(R.id.sv_intelligent_report));

        // an expired session gets "200027" and no model, and the screen stays up empty
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", 0).edit().putString("jsessionid", "expired").commit();
        // No MarketName here, and no condition to wait for, so a fixed settle is used; the year
        // header staying empty shows no model was applied.
        activity = Robolectric.buildActivity(IntelligentReportActivity.class, new Intent().putExtra("MarketCode", "600888")).setup().get();
        TestSupport.settle();
        assertEquals("", text(R.id.tv_year_01));
    }

    @Test
    public void derivedFieldsFollowTheirInputs() throws Exception {
        open("600888");
        // 70.00 is 100 minus the 30.00 weight shown by default.
        assertEquals("70.00", text(R.id.tv_gqqz_n));
        type(R.id.et_zwcb, "6");
        // 6 × (1 − 0.15) = 5.10, using the 15.00 shown in tv_yxsl; with 8 below it becomes 6.80.
        assertEquals("5.10", text(R.id.tv_tzhzwcb));
        assertEquals("", text(R.id.tv_jqpjzjcb));
        type(R.id.et_wfxll, "3");
        type(R.id.et_gqfx, "1.2");
        type(R.id.et_scfxyj, "6");
        assertEquals("", text(R.id.tv_gqcb));
        pick(R.id.et_intelligent_report_gmyj, "1");
        // tv_gqcb stays blank until gmyj is chosen, then 3 + 1.2 × 6 + 1 = 11.20; with 1 instead
        // of 1.2 it is 10.00.
        assertEquals("11.20", text(R.id.tv_gqcb));
        // The weighted average is 0.7 × 11.20 + 0.3 × 5.10 = 9.37, then 8.53 and 9.04 as each
        // input changes.
        assertEquals("9.37", text(R.id.tv_jqpjzjcb));
        type(R.id.et_gqfx, "1");
        assertEquals("10.00", text(R.id.tv_gqcb));
        assertEquals("8.53", text(R.id.tv_jqpjzjcb));
        type(R.id.et_zwcb, "8");
        assertEquals("6.80", text(R.id.tv_tzhzwcb));
        assertEquals("9.04", text(R.id.tv_jqpjzjcb));

        // A negative value is rejected with a toast and leaves tv_myzzl blank.
        setPerpetualGrowth("-1");
        assertEquals("营业收入增长率必须为大于0!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.tv_myzzl));
        setPerpetualGrowth("5");
        assertEquals("5", text(R.id.tv_myzzl));
        type(R.id.et_mytzhbl, "8");
        type(R.id.et_thpzl, "2");
        // With perpetual growth 5 this reads 50.00; changing only the growth to 4 gives 33.33.
        assertEquals("50.00", text(R.id.tv_ztzbl));
        setPerpetualGrowth("4");
        assertEquals("33.33", text(R.id.tv_ztzbl));
    }

    @Test
    public void yearChoicesScheduleYearsSixToTen() throws Exception {
        open("600888");
        // The years six to ten row stays hidden, and its drop-down will not open, until a choice
        // is made for years one to five.
        assertFalse(shown(R.id.rl_intelligent_report));
        assertFalse(pick(R.id.spinner1, "平稳下滑至永续"));
        pick(R.id.dt_intelligent_report_0_5, "平均增长率");
        assertTrue(shown(R.id.rl_intelligent_report));
        type(R.id.et_average_0_5, "10");
        for (String y : years(0)) {
            assertEquals("10", y);
        }
        // An average entered for years one to five fills all five years and locks them.
        assertFalse(activity.findViewById(R.id.et_average_2017).isEnabled());

        setPerpetualGrowth("4");
        assertTrue(pick(R.id.spinner1, "平稳下滑至永续"));
        // The decline step is (5th-year rate − perpetual) / 6, rounded to two places and then
        // subtracted again and again: (10 − 4) / 6 = 1.00 gives 9.00 down to 5.00. With 3 the step
        // rounds to 1.17, so 8.83, 7.66 … 4.15, and with 12 and 3 it is 1.50, giving 10.50.
        assertEquals("9.00 8.00 7.00 6.00 5.00", String.join(" ", years(5)));
        assertFalse(activity.findViewById(R.id.et_average_2026).isEnabled());
        setPerpetualGrowth("3");
        assertEquals("8.83 7.66 6.49 5.32 4.15", String.join(" ", years(5)));
        type(R.id.et_average_0_5, "12");
        assertEquals("10.50", years(5)[0]);
        pick(R.id.spinner1, "等于永续增长率");
        assertEquals("3.00 3.00 3.00 3.00 3.00", String.join(" ", years(5)));

        pick(R.id.spinner1, "自定义");
        // Custom clears years six to ten; five empty strings joined by spaces leave four spaces.
        assertEquals("    ", String.join(" ", years(5)));
        assertTrue(activity.findViewById(R.id.et_average_2022).isEnabled());
        type(R.id.et_average_2022, "7");
        setPerpetualGrowth("2");
        // A custom value typed in year six survives a later change of perpetual growth.
        assertEquals("7", years(5)[0]);

        // Clearing the average empties years one to five and unlocks them.
        type(R.id.et_average_0_5, "");
        assertEquals("    ", String.join(" ", years(0)));
        assertTrue(activity.findViewById(R.id.et_average_2021).isEnabled());
        pick(R.id.dt_intelligent_report_0_5, "自定义");
        assertFalse(shown(R.id.rl_intelligent_report));
        assertFalse(pick(R.id.spinner1, "等于永续增长率"));
    }

    @Test
    public void helpF10FinanceAndToolLinks() throws Exception {
        open("600888");
        activity.findViewById(R.id.tv_intelligent_report_help).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlateWebviewActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("url").endsWith("/moXingKJ/tiaozhuanShiYong.html"));
        assertEquals("使用帮助", help.getStringExtra("title"));
        // The F10 link passes the stock code in the url and the stock name plus F10 as title.
        activity.findViewById(R.id.ll_intelligent_report_tof10).performClick();
        Intent f10 = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlateWebviewActivity.class.getName(), f10.getComponent().getClassName());
        assertTrue(f10.getStringExtra("url").endsWith("/mobileStock/mobileIntro.html?code=600888"));
        assertEquals("StockForecastFragment", f10.getStringExtra("type"));
        assertEquals("华景科技F10", f10.getStringExtra("title"));
        int[] ids = {R.id.jump_finance, R.id.jump_reporttool};
        Class<?>[] targets = {FinanceActivity.class, ReportToolActivity.class};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(ids[i]).performClick();
            Intent it = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[i].getName(), it.getComponent().getClassName());
            assertEquals("600888", it.getStringExtra("MarketCode"));
            assertEquals("华景科技", it.getStringExtra("MarketName"));
        }

        // A code with letters before the digits still yields a url ending in the six digits alone.
        open("SO600888");
        activity.findViewById(R.id.ll_intelligent_report_tof10).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("?code=600888"));
    }
}
