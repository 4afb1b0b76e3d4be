package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.dataCenter.IndustryAdapter;
import com.example.adapter.index.hotCorporate.SummaryItemAdapter;
import com.example.adapter.supervision.GridImageAdapter;
import com.example.adapter.user.MywdrmAdapter;
import com.example.entity.dataCenter.IndustryInfo;
import com.example.entity.index.research.SummaryObjectParam;
import com.example.entity.userinfo.wdrm.PhoneModel;
import com.example.entity.userinfo.wdrm.PhoneNumberModel;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private Activity host;

    @Before
    public void setUp() {
        // Each test gets a fresh, fully started Activity, which supplies the context and the
        // window every adapter view is attached to.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Attaching the view and forcing measure and layout at 480 by 4000 px makes it create child
     * views for every row that fits, so getChildAt maps straight to rows. It must be rerun after
     * each data change, because nothing else lays the view out in a test.
     */
    private void show(ViewGroup list) {
        host.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /**
     * Returns the resource id the ImageView's current drawable was inflated from, so icons can be
     * compared by resource.
     */
    private static int res(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Tag i is named name+i, has count "1"+i and takes the i-th status; e.g. section("X", "0",
     * "1") gives X0/"10"/status 0 and X1/"11"/status 1.
     */
    private static IndustryInfo section(String name, String... statuses) {
        IndustryInfo info = new IndustryInfo();
        info.setYIJI(name);
        ArrayList<IndustryInfo.TagInfo> tags = new ArrayList<>();
        for (int i = 0; i < statuses.length; i++) {
            IndustryInfo.TagInfo tag = new IndustryInfo.TagInfo();
            tag.setERJI(name + i);
            tag.setCOUNT("1" + i);
            tag.setSTATUS(statuses[i]);
            tags.add(tag);
        }
        info.setTagInfoList(tags);
        return info;
    }

    @Test
    public void industrySectionsExpandAndClickItems() {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        IndustryAdapter adapter = new IndustryAdapter(host);
        final List<String> clicks = new ArrayList<>();
        adapter.setmOnItemClickListener(new IndustryAdapter.ItemOnClickListener() {
            @Override
            public void itemOnClickListener(View view, int section, int pos) {
                clicks.add(section + "," + pos);
            }
        });
        list.setAdapter(adapter);
        adapter.setData(new ArrayList<>(Arrays.asList(section("我的关注", "1", "1"), section("银行", "0", "1", "1"), section("地产", "1"))));
        show(list);
        // The 5 rows are the first section's header with its two tags, then the collapsed headers
        // of the other two sections. The first header has no arrow, and child 2's count is its
        // tag's "11" in parentheses.
        assertEquals(5, list.getChildCount());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_industry).getVisibility());
        assertEquals(R.drawable.down, res((ImageView) list.getChildAt(3).findViewById(R.id.iv_industry)));
        assertEquals("(11)", ((TextView) list.getChildAt(2).findViewById(R.id.tv_item_manager_count)).getText().toString());

        // Expanding the second section inserts its three tags after its header (5 + 3 = 8 rows),
        // so child 6 is that section's third tag and its arrow turns to up.
        list.getChildAt(3).performClick();
        show(list);
        assertEquals(8, list.getChildCount());
        assertEquals(R.drawable.up, res((ImageView) list.getChildAt(3).findViewById(R.id.iv_industry)));
        assertEquals("银行2", ((TextView) list.getChildAt(6).findViewById(R.id.tv_item_manager_content)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(4).findViewById(R.id.iv_item_manager_delete).getVisibility());
        // Clicks report the section and the position inside it: child 2 gives 0,1 and child 6
        // gives 1,2. The header click above was not reported.
        list.getChildAt(2).performClick();
        list.getChildAt(6).performClick();
        assertEquals(Arrays.asList("0,1", "1,2"), clicks);

        // In edit mode the icon follows the tag's status: the second section's tags 0 and 1 have
        // statuses 0 and 1, giving the add icon on child 4 and the delete icon on child 5.
        adapter.setEdit(true);
        adapter.notifyDataSetChanged();
        show(list);
        ImageView add = (ImageView) list.getChildAt(4).findViewById(R.id.iv_item_manager_delete);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(R.drawable.manager_add, res(add));
        assertEquals(R.drawable.manager_delete, res((ImageView) list.getChildAt(5).findViewById(R.id.iv_item_manager_delete)));

        // Collapsing the second section and tapping the first header leaves 5 rows, so the first
        // section stays open when its header is clicked.
        list.getChildAt(3).performClick();
        list.getChildAt(0).performClick();
        show(list);
        assertEquals(5, list.getChildCount());
    }

    @Test
    public void summaryOpensPdfOrToastsOffline() throws Exception {
        TestSupport.resetFileProvider();
        StandInServer server = TestSupport.startServer();
        try {
            ListView list = new ListView(host);
            SummaryItemAdapter adapter = new SummaryItemAdapter(host, host);
            SummaryObjectParam item = new SummaryObjectParam();
            item.setTITLE("年度报告");
            item.setFILE_URL("upload/sample.pdf");
            // The second item has no title, which row 1 shows as the placeholder.
            adapter.setmDatas(Arrays.asList(item, new SummaryObjectParam()));
            list.setAdapter(adapter);
            show(list);
            assertEquals("--", ((TextView) list.getChildAt(1).findViewById(R.id.item_research_list_item_name)).getText().toString());
            View row = list.getChildAt(0).findViewById(R.id.rl_item_research_list_item);

            ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Keeps the connected network info so it can be restored after the offline check.
            NetworkInfo connected = cm.getActiveNetworkInfo();
            // Reporting a disconnected Wi-Fi network makes the click show the timeout toast, and
            // no dialog appears.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            row.performClick();
            assertEquals("网络连接超时，请检查网络", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());

            shadowOf(cm).setActiveNetworkInfo(connected);
            // Online, the click downloads in the background, so the test idles until an activity
            // start is recorded instead of reading it at once.
            row.performClick();
            final Intent[] opened = new Intent[1];
            assertTrue(TestSupport.idleUntil(() -> (opened[0] = shadowOf(host).getNextStartedActivity()) != null));
            assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
            assertEquals("application/pdf", opened[0].getType());
            assertEquals("年度报告", opened[0].getStringExtra(Intent.EXTRA_TITLE));
            // The cache file named by the intent's last path segment must match the server's stub
            // file byte for byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/upload/sample.pdf")),
                    Files.readAllBytes(new File(host.getCacheDir(), opened[0].getData().getLastPathSegment()).toPath()));
            // The dialog shown during the download has to close once the file is opened.
            assertTrue(TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        } finally {
            server.stop();
        }
    }

    /**
     * The phone number ends with the name's length, e.g. a two-character name gives a number
     * ending in 2, and the nickname is the name with a fixed prefix.
     */
    private static PhoneModel contact(String name, String letter, String state) {
        PhoneModel m = new PhoneModel();
        m.setName(name);
        m.setSortLetters(letter);
        m.setState(state);
        m.setPhoneNumber("1390000000" + name.length());
        m.setGjb_name("老" + name);
        return m;
    }

    @Test
    public void contactsByLetterWithSmsInvite() {
        ListView list = new ListView(host);
        MywdrmAdapter adapter = new MywdrmAdapter(host);
        list.setAdapter(adapter);
        // Ten contacts: one in # with state 1, then two in A, one in B and six in C, in that
        // order.
        List<PhoneModel> contacts = new ArrayList<>(Arrays.asList(contact("张三", "#", "1"),
                contact("安娜", "A", "0"), contact("阿伟伟", "A", "0"), contact("白云", "B", "0")));
        for (int i = 0; i < 6; i++) {
            contacts.add(contact("陈" + i, "C", "0"));
        }
        // A non-empty registered list is set before updateListView, and row 0's header then shows
        // the registered-contacts label with a count of 1.
        adapter.setPhoneNumberModels(Arrays.asList(new PhoneNumberModel()));
        adapter.updateListView(contacts);
        show(list);
        // The first row with the letter wins: B first appears at index 3, after #, A and A. A
        // letter no contact has gives -1.
        assertEquals(3, adapter.getPositionForSection('B'));
        assertEquals(-1, adapter.getPositionForSection('Z'));
        // Only the first row of each letter group shows a header. Rows 2 (second A) and 5 (second
        // C) hide it, and row 0 shows the registered label instead of #.
        String[] letters = {"已注册的联系人（1人）", "A", null, "B", "C", null};
        for (int i = 0; i < letters.length; i++) {
            TextView letter = (TextView) list.getChildAt(i).findViewById(R.id.catalog);
            assertEquals(letters[i] == null ? View.GONE : View.VISIBLE, letter.getVisibility());
            if (letters[i] != null) {
                assertEquals(letters[i], letter.getText().toString());
            }
        }
        assertEquals("昵称：老张三", ((TextView) list.getChildAt(0).findViewById(R.id.phone)).getText().toString());
        // The state-1 contact shows its nickname and has no invite button.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.yaoqing).getVisibility());
        // Avatars show the name's first character over a background chosen by row index modulo 8:
        // bg for rows 0 and 8, bg1 to bg7 otherwise, e.g. row 9 uses bg1.
        for (int i = 0; i < 10; i++) {
            TextView head = (TextView) list.getChildAt(i).findViewById(R.id.head_img);
            assertEquals(contacts.get(i).getName().substring(0, 1), head.getText().toString());
            assertEquals("bg" + (i % 8 == 0 ? "" : i % 8), host.getResources().getResourceEntryName(
                    shadowOf(head.getBackground()).getCreatedFromResId()));
        }

        // Invite on row 2 starts an SMS compose intent carrying that contact's number and the
        // app's invite text.
        list.getChildAt(2).findViewById(R.id.yaoqing).performClick();
        Intent sms = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals(contacts.get(2).getPhoneNumber(), sms.getStringExtra("address"));
        assertEquals(host.getString(R.string.send_message), sms.getStringExtra("sms_body"));
    }

    @Test
    public void imageGridDeletesTheTappedImage() {
        GridView grid = new GridView(host);
        grid.setNumColumns(3);
        // Each map has an empty url and a marker n, used to check which entries survive.
        final List<Map<String, Object>> images = new ArrayList<>();
        for (String n : new String[]{"a", "b", "c", "d"}) {
            Map<String, Object> map = new HashMap<>();
            map.put("url", "");
            map.put("n", n);
            images.add(map);
        }
        final GridImageAdapter adapter = new GridImageAdapter(host, images);
        // The listener does the deletion itself, removing the entry from the test's list and
        // notifying the adapter.
        adapter.setmItemOnClickListener(new GridImageAdapter.ItemOnClickListener() {
            @Override
            public void delete(int position) {
                images.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setEdit(true);
        grid.setAdapter(adapter);
        show(grid);
        assertEquals(4, grid.getChildCount());
        // Edit mode shows the delete icon and hides the text label on cell 0.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_item_manager_delete).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.tv_item_manager_content).getVisibility());
        // Deleting position 1 (b) moves c to 1 and d to 2, so tapping position 2 next removes d,
        // leaving a and c.
        grid.getChildAt(1).findViewById(R.id.iv_item_manager_delete).performClick();
        show(grid);
        grid.getChildAt(2).findViewById(R.id.iv_item_manager_delete).performClick();
        show(grid);
        assertEquals(2, grid.getChildCount());
        assertEquals("a", images.get(0).get("n"));
        assertEquals("c", images.get(1).get("n"));
    }
}
