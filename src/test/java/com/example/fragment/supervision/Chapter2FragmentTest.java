/*
 * Robolectric tests for the second chapter form hosted in CatalogDetailActivity, opened with a
 * mode type, an optional saved JSON record and a label. Helpers find the fragment, tick radio
 * buttons by index, set text and call parametersSubmit. On incomplete input, parametersSubmit
 * returns an empty map, leaves mFlag false and shows a toast. The tests walk the validation order
 * of a new form, then saved codes loading into radio groups and coming back out, then a review
 * mode that shows only chosen options and returns just the opinion.
 */
package com.example.fragment.supervision;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.supervision.CatalogDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class Chapter2FragmentTest {
    /**
     * Saved record used by the load and review tests: notice type 3 with an other-text value,
     * convene type 2, an empty convener, the entrusted-director case with names and a reason, and
     * absent-director type 0.
     */
    private static final String SAVED = "{\"TZ_TIME\":\"2024-05-01 09:00\",\"TZ_TYPE\":\"3\",\"TZ_TYPE_QT\":\"邮件\",\"ZK_TYPE\":\"2\",\"HYZJR\":\"\",\"WTDSCX_TYPE\":\"1\","
            + "\"WTDSCX_NAME\":\"张三\",\"STDSCX_NAME\":\"李四\",\"DSBNCXYY\":\"出差\",\"QXDS_TYPE\":\"0\",\"yasyqks\":[],\"urls\":[]}";
    private Chapter2Fragment f;

    private void open(int type, String detail) {
        CatalogDetailActivity a = Robolectric.buildActivity(CatalogDetailActivity.class, new Intent().putExtra("type", type)
                .putExtra("pageNum", 1).putExtra("detail", detail).putExtra("MULU2", "补充地点")).setup().get();
        for (Fragment x : a.getSupportFragmentManager().getFragments()) {
            if (x instanceof Chapter2Fragment) {
                f = (Chapter2Fragment) x;
            }
        }
    }

    private View v(int id) {
        return f.getView().findViewById(id);
    }

    private void check(int group, int index) {
        RadioGroup g = (RadioGroup) v(group);
        g.check(g.getChildAt(index).getId());
    }

    private int checked(int group) {
        RadioGroup g = (RadioGroup) v(group);
        return g.indexOfChild(g.findViewById(g.getCheckedRadioButtonId()));
    }

    private void set(int id, String s) {
        ((TextView) v(id)).setText(s);
    }

    /**
     * Appends each key's value followed by |, so key order fixes the expected string and a missing
     * key appears as null.
     */
    private static String join(Map m, String... keys) {
        String s = "";
        for (String k : keys) {
            s += m.get(k) + "|";
        }
        return s;
    }

    /**
     * Asserts a rejected submit, meaning an empty map and mFlag false, and returns the toast that
     * explains it.
     */
    private String refused() {
        assertTrue(f.parametersSubmit().isEmpty());
        assertFalse(f.mFlag);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void validationStopsAtFirstMissingEntry() {
        // New form (type 0): picking the last option in three groups (indexes 2, 3, 3) requires an
        // other-text field for each, and each missing one is reported in turn.
        open(0, null);
        check(R.id.rg_catalog_chapter2_tzfs, 2);
        check(R.id.rg_catalog_chapter2_zkfs, 3);
        check(R.id.rg_catalog_chapter2_hyzjr, 3);
        assertEquals("请输入其他通知方式", refused());
        set(R.id.et_catalog_chapter2_tzfs, "邮件");
        assertEquals("请输入其他召开方式", refused());
        set(R.id.et_catalog_chapter2_zkfs, "视频");
        assertEquals("请输入其他会议召集人方式", refused());
        set(R.id.et_catalog_chapter2_hyzjr, "监事会");
        // One tap on the remark edit button leaves the remark unsaved, so submit asks for it to be
        // saved; the second tap saves it.
        v(R.id.tv__catalog_chapter2_remark_edit).performClick();
        assertEquals("请保存召开情况合法、合规、合章程性说明", refused());
        v(R.id.tv__catalog_chapter2_remark_edit).performClick();
        // Index 1 in the entrusted-director group reveals its details block, which needs its own
        // confirm button; confirming with empty names only toasts.
        check(R.id.rg_catalog_chapter2_wtds, 1);
        assertEquals(View.VISIBLE, v(R.id.ll_catalog_chapter2_ywtcx).getVisibility());
        assertEquals("请确认保存有委托他人出席的董事姓名、受托董事姓名以及不能亲自出席的原因", refused());
        v(R.id.tv_catalog_chapter2_sure).performClick();
        assertEquals("请输入委托他人出席的董事姓名", ShadowToast.getTextOfLatestToast());
        set(R.id.et_catalog_chapter2_wtcxds, "张三");
        set(R.id.et_catalog_chapter2_swtds, "李四");
        set(R.id.et_catalog_chapter2_reason, "出差");
        v(R.id.tv_catalog_chapter2_sure).performClick();
        check(R.id.rg_catalog_chapter2_qxds, 1);
        assertEquals("请确认保存有缺席董事姓名、缺席原因", refused());
        set(R.id.et_catalog_chapter2_qxds, "王五");
        set(R.id.et_catalog_chapter2_reason2, "病假");
        v(R.id.tv_catalog_chapter2_sure2).performClick();
        // The first three groups go out as index + 1 (2→3, 3→4, 3→4), while the two director
        // groups keep their index (1, 1), followed by the other-text and name fields.
        assertEquals("3|4|4|1|1|邮件|张三|王五|", join(f.parametersSubmit(), "tz_type", "zk_type", "hyzjr", "wtdscx_type", "qxds_type", "tz_type_qt", "wtdscx_name", "qxds_name"));
        assertTrue(f.mFlag);
    }

    @Test
    public void savedCodesLoadAsIndexesAndGoBackOneBased() {
        // Type 2 shows the opinion block with the label passed as MULU2. The saved codes land as
        // indexes 2 1 0 1 0: notice 3, convene 2, the empty convener as 0, entrusted 1, absent 0.
        open(2, SAVED);
        assertTrue(v(R.id.ll_catalog_chapter1_xgyj).isShown());
        assertEquals("补充地点", ((TextView) v(R.id.tv_catalog_chapter1_xgyj)).getText().toString());
        assertEquals("2 1 0 1 0", checked(R.id.rg_catalog_chapter2_tzfs) + " " + checked(R.id.rg_catalog_chapter2_zkfs) + " "
                + checked(R.id.rg_catalog_chapter2_hyzjr) + " " + checked(R.id.rg_catalog_chapter2_wtds) + " " + checked(R.id.rg_catalog_chapter2_qxds));
        assertEquals("修改", ((TextView) v(R.id.tv_catalog_chapter2_sure)).getText().toString());
        // Submitting without changes gives back the saved codes, except the empty convener, which
        // comes back as 1.
        assertEquals("3|2|1|1|0|邮件|李四|", join(f.parametersSubmit(), "tz_type", "zk_type", "hyzjr", "wtdscx_type", "qxds_type", "tz_type_qt", "stdscx_name"));
        assertTrue(f.mFlag);
    }

    @Test
    public void reviewShowsOnlyChosenOptionsAndReturnsOpinion() {
        // Type 5 review: only the saved notice option, index 2, stays visible (8 is View.GONE, 0
        // is View.VISIBLE). Its other-text shows and the other fields are read-only.
        open(5, SAVED);
        RadioGroup g = (RadioGroup) v(R.id.rg_catalog_chapter2_tzfs);
        assertEquals("8 8 0", g.getChildAt(0).getVisibility() + " " + g.getChildAt(1).getVisibility() + " " + g.getChildAt(2).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.et_catalog_chapter2_tzfs).getVisibility());
        assertEquals(View.GONE, v(R.id.et_catalog_chapter2_zkfs).getVisibility());
        assertFalse(v(R.id.et_catalog_chapter2_hyzkdd).isEnabled());
        assertEquals("2024-05-01 09:00", ((TextView) v(R.id.tv_catalog_chapter2_noticetime)).getText().toString());
        set(R.id.et_catalog_xgyj, "补充地点");
        // An opinion typed but not saved is refused; after saving, the submit map holds only
        // jianYi2.
        assertEquals("请确认保存修改意见", refused());
        v(R.id.tv_catalog_xgyj_save).performClick();
        assertEquals("{jianYi2=补充地点}", f.parametersSubmit().toString());
        assertTrue(f.mFlag);
    }
}
