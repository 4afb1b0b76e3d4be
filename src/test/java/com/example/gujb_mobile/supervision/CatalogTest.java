/*
 * Robolectric tests of the supervision announcement screens against a StandInServer, logged in as
 * the first account in setUp. CatalogActivity shows an announcement number and four chapter rows,
 * each with a marker. Clicking a row gives an intent, which detail() turns into a
 * CatalogDetailActivity. The tests drive that activity's chapter fragments through the last/next
 * bar, the back button and dialogs. post() calls server endpoints directly with the same session,
 * either to seed a notice before the UI runs or to read back what the UI saved. The "type" extra
 * changes which checks, dialogs and back rules the screens apply.
 */
package com.example.gujb_mobile.supervision;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fragment.supervision.Chapter1Fragment;
import com.example.fragment.supervision.Chapter2Fragment;
import com.example.fragment.supervision.Chapter3Fragment;
import com.example.fragment.supervision.Chapter4Fragment;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    private StandInServer server;
    /**
     * Session id returned by the login; post() sends it as jsessionid, so direct calls and the UI
     * act as the same account.
     */
    private String sid;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        sid = TestSupport.login(server, "13800000001", "dm123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Calls TestSupport.settle before returning, because points() and open() read the list's child
     * views right away.
     */
    private CatalogActivity catalog(int type, String id) throws Exception {
        final CatalogActivity a = Robolectric.buildActivity(CatalogActivity.class,
                new Intent().putExtra("type", type).putExtra("id", id).putExtra("time", "2024-05-06")).setup().get();
        TestSupport.settle();
        return a;
    }

    private static ListView rows(Activity a) {
        return (ListView) a.findViewById(R.id.lv_catalog);
    }

    /**
     * true at index i means row i's marker image is VISIBLE. The server reports a chapter as
     * marked when its MULU value is non-empty. Reads child views, so the first four rows must be
     * laid out.
     */
    private static boolean[] points(Activity a) {
        boolean[] p = new boolean[4];
        for (int i = 0; i < 4; i++) {
            p[i] = rows(a).getChildAt(i).findViewById(R.id.iv_supervision_catalog_have).getVisibility() == View.VISIBLE;
        }
        return p;
    }

    /**
     * shadowOf(a).getNextStartedActivity only returns the intent, or null, and does not start the
     * screen; detail() builds the target activity from it.
     */
    private static Intent open(Activity a, int row) {
        rows(a).performItemClick(rows(a).getChildAt(row), row, row);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Looks the id up inside the view of the first attached fragment of class c; gives null when
     * no such fragment is present.
     */
    private static View page(CatalogDetailActivity a, Class<? extends Fragment> c, int id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Clicks a button of the most recently shown dialog and returns that dialog, so callers can
     * still inspect it afterwards.
     */
    private static Dialog dialogClick(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        return d;
    }

    /**
     * Produces "title|last|next". On the last page of a new announcement, for example, this is the
     * page title, then the previous page's title after "<<", then the finish label.
     */
    private static String bar(Activity a) {
        return text(a, R.id.title) + "|" + text(a, R.id.tv_catalog_detail_last) + "|" + text(a, R.id.tv_catalog_detail_next);
    }

    private static CatalogDetailActivity detail(Intent in) {
        return Robolectric.buildActivity(CatalogDetailActivity.class, in).setup().get();
    }

    /**
     * Sets the text directly, without key events, on the view found in fragment c.
     */
    private static void type(CatalogDetailActivity a, Class<? extends Fragment> c, int id, String s) {
        ((TextView) page(a, c, id)).setText(s);
    }

    /**
     * Prepends mobileType and jsessionid, so body must begin with "&".
     */
    private String post(String path, String body) throws Exception {
        return TestSupport.post(server, path, "mobileType=ad&jsessionid=" + sid + body);
    }

    @Test
    public void catalogueNumbersAndServerPoints() throws Exception {
        CatalogActivity a = catalog(0, null);
        String num = text(a, R.id.tv_supervision_catalog_num);
        // With no id, the number is "no" followed by five digits 0-8 and two digits 0-9; no notice
        // exists yet, so all four markers are hidden.
        assertTrue(num, num.matches("公告编号：no[0-8]{5}[0-9]{2}"));
        assertArrayEquals(new boolean[4], points(a));
        Intent in = open(a, 2);
        assertEquals(2, in.getIntExtra("pageNum", -1));
        assertEquals("公告编号：" + in.getStringExtra("id"), num);

        // The server stores jie_ci upper-cased as JIE_CI. daHuiGongGao then sets MULU1..4 from
        // jianYi1..4, and the missing jianYi3 becomes "". Chapter 3 is therefore reported as "0",
        // which gives {true, true, false, true}.
        post("/secretaries/intelligenceGg13.html", "&id=no1234512&jie_ci=" + TestSupport.encode("第三届"));
        post("/newZhiNengXinPi/daHuiGongGao.html", "&id=no1234512&jianYi1=a&jianYi2=b&jianYi4=d");
        a = catalog(2, "no1234512");
        assertEquals("公告编号：no1234512", text(a, R.id.tv_supervision_catalog_num));
        assertArrayEquals(new boolean[]{true, true, false, true}, points(a));
        in = open(a, 3);
        // The row-3 intent carries that chapter's opinion "d" as MULU4, and the saved detail as a
        // JSON string.
        assertEquals("d", in.getStringExtra("MULU4"));
        assertEquals("第三届", new JSONObject(in.getStringExtra("detail")).getString("JIE_CI"));
    }

    @Test
    public void newAnnouncementWalksSavesAndSubmits() throws Exception {
        CatalogActivity c = catalog(0, null);
        // substring(5) drops the five-character label before the number, leaving the id the server
        // will save under.
        String id = text(c, R.id.tv_supervision_catalog_num).substring(5);
        // Next on chapter 1 with the board-session field empty shows the validation toast and
        // stays on the first page.
        CatalogDetailActivity d = detail(open(c, 0));
        click(d, R.id.tv_catalog_detail_next);
        assertEquals("请输入董事会届次", ShadowToast.getTextOfLatestToast());
        assertEquals("标题、声明", text(d, R.id.title));
        type(d, Chapter1Fragment.class, R.id.et_catalog_chapter1_jieci, "第三届");
        // Two clicks pass chapter 2 and reach chapter 3.
        click(d, R.id.tv_catalog_detail_next);
        click(d, R.id.tv_catalog_detail_next);
        assertEquals("议案审议情况", text(d, R.id.title));
        // An added item with empty fields blocks next; once its name and result are typed in, next
        // reaches the last page.
        page(d, Chapter3Fragment.class, R.id.tv_catalog_chapter3_add).performClick();
        click(d, R.id.tv_catalog_detail_next);
        assertEquals("议案审议情况", text(d, R.id.title));
        type(d, Chapter3Fragment.class, R.id.et_item_yasy_yamc, "关于选举董事长的议案");
        type(d, Chapter3Fragment.class, R.id.et_item_yasy_bjjg, "同意9票");
        click(d, R.id.tv_catalog_detail_next);
        assertEquals("备查文件", text(d, R.id.title));
        click(d, R.id.tv_catalog_detail_last);
        assertEquals("议案审议情况", text(d, R.id.title));
        // Back shows a save dialog. Confirming it saves the notice and finishes the activity, and
        // the dialog is then closed.
        click(d, R.id.ib_dongmq_fatie_back);
        Dialog save = dialogClick(R.id.alert_sure);
        assertTrue(TestSupport.idleUntil(d::isFinishing));
        assertFalse(save.isShowing());
        // Reads the saved notice back. The server upper-cases the keys of each yasyqks item, hence
        // BJJG.
        JSONObject saved = new JSONObject(post("/secretaries/getIntelligenceMbDetails13.html", "&id=" + id))
                .getJSONObject("data").getJSONObject("detail");
        assertEquals("第三届", saved.getString("JIE_CI"));
        assertEquals("同意9票", saved.getJSONArray("yasyqks").getJSONObject(0).getString("BJJG"));

        // Reopens the same id with type 1 on the last row. Next there brings up a dialog with a
        // submit button, and submitting finishes the activity.
        CatalogDetailActivity e = detail(open(catalog(1, id), 3));
        click(e, R.id.tv_catalog_detail_next);
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_catalog_tj) != null));
        dialogClick(R.id.tv_dialog_catalog_tj);
        assertTrue(TestSupport.idleUntil(e::isFinishing));
    }

    /**
     * Gives the opinion text shown in fragment c, or null when its opinion box is not VISIBLE; the
     * same ids are looked up in each chapter's fragment.
     */
    private static String opinion(CatalogDetailActivity a, Class<? extends Fragment> c) {
        View box = page(a, c, R.id.ll_catalog_chapter1_xgyj);
        return box.getVisibility() == View.VISIBLE ? ((TextView) page(a, c, R.id.tv_catalog_chapter1_xgyj)).getText().toString() : null;
    }

    @Test
    public void reviewReturnsWithOpinionsThenApproves() throws Exception {
        // Seeds and submits notice no7654321, so the type-5 screens below have a submitted notice
        // to review.
        post("/secretaries/intelligenceGg13.html", "&id=no7654321&jie_ci=1&publication_date=2024-05-06");
        post("/secretaries/intelligenceGgTj.html", "&id=no7654321");
        CatalogDetailActivity r = detail(open(catalog(5, "no7654321"), 0));
        type(r, Chapter1Fragment.class, R.id.et_catalog_xgyj, "届次有误");
        // An opinion that is typed but not saved blocks next with a toast; after its save button
        // is clicked, next advances.
        click(r, R.id.tv_catalog_detail_next);
        assertEquals("请确认保存修改意见", ShadowToast.getTextOfLatestToast());
        assertEquals("标题、声明", text(r, R.id.title));
        page(r, Chapter1Fragment.class, R.id.tv_catalog_xgyj_save).performClick();
        click(r, R.id.tv_catalog_detail_next);
        type(r, Chapter2Fragment.class, R.id.et_catalog_xgyj, "补充地点");
        page(r, Chapter2Fragment.class, R.id.tv_catalog_xgyj_save).performClick();
        // Two clicks pass chapter 3 without an opinion and reach chapter 4.
        click(r, R.id.tv_catalog_detail_next);
        click(r, R.id.tv_catalog_detail_next);
        type(r, Chapter4Fragment.class, R.id.et_catalog_xgyj, "缺少决议");
        page(r, Chapter4Fragment.class, R.id.tv_catalog_xgyj_save).performClick();
        click(r, R.id.tv_catalog_detail_next);
        // The review dialog's send-back button is used; this dialog hides the submit button. The
        // chapter-3 opinion stays empty, so the markers come back as {true, true, false, true}.
        Dialog review = dialogClick(R.id.tv_dialog_catalog_dh);
        assertEquals(View.GONE, review.findViewById(R.id.tv_dialog_catalog_tj).getVisibility());
        assertTrue(TestSupport.idleUntil(r::isFinishing));

        // Type 2 shows each stored opinion on its chapter page; chapter 3 has none.
        CatalogActivity c = catalog(2, "no7654321");
        assertArrayEquals(new boolean[]{true, true, false, true}, points(c));
        CatalogDetailActivity e = detail(open(c, 0));
        assertEquals("届次有误", opinion(e, Chapter1Fragment.class));
        click(e, R.id.tv_catalog_detail_next);
        assertEquals("补充地点", opinion(e, Chapter2Fragment.class));
        click(e, R.id.tv_catalog_detail_next);
        assertNull(opinion(e, Chapter3Fragment.class));
        click(e, R.id.tv_catalog_detail_next);
        assertEquals("缺少决议", opinion(e, Chapter4Fragment.class));
        click(e, R.id.tv_catalog_detail_next);
        // Waits for a new dialog, not the earlier review one. Its preview button opens the viewer
        // with the server's upload/sample.pdf path.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != review));
        dialogClick(R.id.tv_dialog_catalog_yl);
        assertEquals("https://portal.example/dongcaiAPI/showPDF.html?pdfURL=https://portal.example/upload/sample.pdf&title=公告预览",
                shadowOf(e).getNextStartedActivity().getStringExtra("url"));

        // Approving from type 5 on the last row uses the tg button and finishes the activity.
        CatalogDetailActivity ok = detail(open(catalog(5, "no7654321"), 3));
        click(ok, R.id.tv_catalog_detail_next);
        dialogClick(R.id.tv_dialog_catalog_tg);
        assertTrue(TestSupport.idleUntil(ok::isFinishing));
    }

    /**
     * Builds the detail screen straight from extras, with a fixed id that has no notice on the
     * server, and with no catalog screen before it.
     */
    private static CatalogDetailActivity detail(int type, int page) {
        return detail(new Intent().putExtra("type", type).putExtra("pageNum", page).putExtra("id", "no1000000").putExtra("time", "2024"));
    }

    @Test
    public void pageTitlesAndBackRulesByType() throws Exception {
        CatalogDetailActivity a = detail(0, 3);
        assertEquals("备查文件|<<\u00a0 议案审议情况|完成", bar(a));
        click(a, R.id.tv_catalog_detail_last);
        assertEquals("议案审议情况|<<\u00a0 会议召开、出席情况|备查文件\u00a0 >>", bar(a));
        // Cancelling the save dialog with alert_cancel still finishes the activity.
        click(a, R.id.ib_dongmq_fatie_back);
        assertEquals("是否保存当前编辑的公告内容?", ((TextView) dialogClick(R.id.alert_cancel).findViewById(R.id.alert_confirm)).getText().toString());
        assertTrue(a.isFinishing());

        a = detail(2, 3);
        // With type 2, cancelling the dialog raised by a back press keeps the activity open.
        a.onBackPressed();
        ShadowDialog.getLatestDialog().cancel();
        assertFalse(a.isFinishing());
        click(a, R.id.tv_catalog_detail_next);
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_catalog_tj) != null));
        final Dialog done = ShadowDialog.getLatestDialog();
        done.cancel();
        // A second next after the finish dialog was cancelled gives a repeat-submit toast instead
        // of a new dialog. Back then finishes without showing one, so the latest dialog is still
        // done.
        click(a, R.id.tv_catalog_detail_next);
        assertEquals("请勿重复提交", ShadowToast.getTextOfLatestToast());
        click(a, R.id.ib_dongmq_fatie_back);
        assertTrue(a.isFinishing());
        assertSame(done, ShadowDialog.getLatestDialog());

        // Type 5 finishes on back without a dialog. Type 7 finishes on last from page 0 and on
        // next from page 3.
        a = detail(5, 0);
        click(a, R.id.ib_dongmq_fatie_back);
        assertTrue(a.isFinishing());
        a = detail(7, 0);
        click(a, R.id.tv_catalog_detail_last);
        assertTrue(a.isFinishing());
        a = detail(7, 3);
        click(a, R.id.tv_catalog_detail_next);
        assertTrue(a.isFinishing());

        // a record without the yasyqks and urls arrays still opens
        a = detail(new Intent().putExtra("type", 2).putExtra("pageNum", 3).putExtra("detail", "{\"JIE_CI\":\"第三届\"}"));
        assertEquals("备查文件", text(a, R.id.title));
    }
}
