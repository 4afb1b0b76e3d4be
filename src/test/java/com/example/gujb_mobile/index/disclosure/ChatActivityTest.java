/*
 * Drives ChatActivity through the shared App.msg client, which can be logged in as one account at
 * a time. To receive messages, a test logs in as the sender, sends to the other id, and logs back
 * in as the reader. The first test checks paging of ten then twelve rows, the empty-input toast,
 * text, face and album-image sends, opening a sent image in ImageActivity, and a message that
 * arrives while the chat is open. The second test checks that a recycled ChatAdapter row keeps its
 * own image after a slower load for its previous item ends. DongmiMessageActivityTest reuses the
 * static helpers here through a static import.
 */
package com.example.gujb_mobile.index.disclosure;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.index.disclosure.ChatAdapter;
import com.example.entity.index.disclosure.ChatInfo;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.TestSupport;
import com.example.gujb_mobile.push.App;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import static com.example.gujb_mobile.TestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Two account ids; each chat below is ME reading what FRIEND sent, and the other way round.
     */
    static final String ME = "13900001101", FRIEND = "13900001102";
    /**
     * Bytes written to both the picked file and the cropped file, so each file on disk holds this
     * image.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * No-op callback for calls whose outcome the tests check later through lists and read state.
     */
    public static final TIMCallBack DONE = new TIMCallBack() {
        public void onError(int code, String desc) {
        }

        public void onSuccess() {
        }
    };

    /**
     * A fresh no-op value callback per call, with its type taken from the call site.
     */
    public static <T> TIMValueCallBack<T> done() {
        return new TIMValueCallBack<T>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(T value) {
            }
        };
    }

    /**
     * idleUntil with a condition that is always true runs the main looper exactly once: it idles,
     * checks, gets true and returns. Callbacks already posted by the login therefore run before
     * the next step.
     */
    public static void imLogin(String id) throws Exception {
        App.msg.login(id, "sig", DONE);
        idleUntil(() -> true);
    }

    /**
     * Sends a one-element text message from whichever account is logged in at that moment, and
     * returns the message so its read state can be checked later.
     */
    public static TIMMessage send(String peer, String text) {
        TIMMessage m = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        m.addElement(e);
        App.msg.getConversation(TIMConversationType.C2C, peer).sendMessage(m, done());
        return m;
    }

    @Test
    public void chatPagesSendsAndMarksRead() throws Exception {
        // Clears FileProvider's cached roots so any uri it builds in this test points into this
        // test's folders.
        TestSupport.resetFileProvider();
        imLogin(FRIEND);
        List<TIMMessage> history = new ArrayList<>();
        // FRIEND sends m1 to m12 to ME; after ME logs back in, m12 is still unread.
        for (int i = 1; i <= 12; i++) history.add(send(ME, "m" + i));
        imLogin(ME);
        assertFalse(new TIMMessageExt(history.get(11)).isRead());

        Intent intent = new Intent().putExtra("title", "小友").putExtra("id", FRIEND)
                .putExtra("imagePath", "img/me.png").putExtra("faceUrl", "");
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity a = c.get();
        ShadowActivity sa = shadowOf(a);
        ListView lv = (ListView) a.findViewById(R.id.lv_chat_dialog);
        assertEquals("小友", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // Only the newest ten of the twelve load first, that is m3 to m12, which the next line
        // checks by m12 and m3 present and m2 absent.
        assertTrue(idleUntil(() -> lv.getAdapter().getCount() == 10));
        assertTrue(texts(lv).contains("m12") && texts(lv).contains("m3") && !texts(lv).contains("m2"));
        // Opening the chat marks the history read, checked here on the oldest message, m1.
        assertTrue(new TIMMessageExt(history.get(0)).isRead());

        // Simulates reaching the top: first visible 0 with 10 of 10 shown, then an idle scroll
        // state, which loads the older page and brings the count to 12.
        AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
        scroll.onScroll(lv, 0, 10, 10);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(idleUntil(() -> lv.getAdapter().getCount() == 12));
        assertTrue(texts(lv).contains("m1") && texts(lv).contains("m2"));

        // With an empty input the send shows a toast and adds no row.
        a.findViewById(R.id.btn_chat_message_send).performClick();
        assertEquals(a.getString(R.string.message_inputContent), ShadowToast.getTextOfLatestToast());
        assertEquals(12, lv.getAdapter().getCount());

        ((EditText) a.findViewById(R.id.et_chat_message)).setText("你好");
        a.findViewById(R.id.btn_chat_message_send).performClick();
        // A sent row counts as delivered once its status is "0".
        assertTrue(idleUntil(() -> "0".equals(last(lv).getMessageStatus())));
        assertEquals("你好", last(lv).getChatMessage());
        assertTrue(last(lv).isMeSend());

        a.findViewById(R.id.btn_chat_message_em).performClick();
        GridView grid = (GridView) a.findViewById(R.id.gw_chat_face);
        assertEquals(8, grid.getAdapter().getCount());
        // Tapping the face at grid position 3 sends a Face element whose chat message is "3", the
        // same index.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.iv_chat_face).performClick();
        assertTrue(idleUntil(() -> last(lv).getmTIMElemType() == TIMElemType.Face && "0".equals(last(lv).getMessageStatus())));
        assertEquals("3", last(lv).getChatMessage());

        // Storage permissions are granted first; the click after it is expected to start a pick
        // activity for a result.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.btn_chat_message_album).performClick();
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(a.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), PNG);
        // Returning the picked file makes the activity start a crop whose output uri is in
        // EXTRA_OUTPUT. The test writes the bytes there itself and returns RESULT_OK with no data,
        // so the image has to be read from that output file.
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = sa.getNextStartedActivityForResult().intent;
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(cropped.toPath(), PNG);
        sa.receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(idleUntil(() -> last(lv).getmTIMElemType() == TIMElemType.Image && "0".equals(last(lv).getMessageStatus())));
        assertEquals("file://" + cropped.getAbsolutePath(), last(lv).getImgList().get(0));

        int n = lv.getAdapter().getCount();
        lv.getAdapter().getView(n - 1, null, lv).findViewById(R.id.iv_chat_me_message).performClick();
        Intent image = sa.getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("file://" + cropped.getAbsolutePath(), image.getStringExtra("path"));
        ImageActivity shown = Robolectric.buildActivity(ImageActivity.class, image).setup().get();
        // A height above zero shows the file was read and the view laid out.
        assertTrue(shown.findViewById(R.id.iv_image).getHeight() > 0);

        // A message that arrives while the chat stays open must be added as the last row and not
        // marked as sent by me.
        imLogin(FRIEND);
        send(ME, "新消息");
        imLogin(ME);
        assertTrue(idleUntil(() -> "新消息".equals(last(lv).getChatMessage()) && !last(lv).isMeSend()));
        c.destroy();
    }

    @Test
    public void recycledRowKeepsItsOwnImage() throws Exception {
        // A bare activity used only as a context for the adapter and Picasso.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File local = new File(host.getCacheDir(), "local.png");
        Files.write(local.toPath(), PNG);
        String remote = "http://127.0.0.1:1/remote.png";
        List<ChatInfo> rows = new ArrayList<>();
        for (String path : new String[]{remote, "file://" + local.getAbsolutePath()}) {
            ChatInfo chat = new ChatInfo();
            chat.setMeSend(true);
            chat.setmTIMElemType(TIMElemType.Image);
            chat.setUserProfile("img/me.png");
            chat.setImgList(Collections.singletonList(path));
            rows.add(chat);
        }
        ChatAdapter adapter = new ChatAdapter(host, rows);
        // The view built for row 0, the remote image, is passed back as convertView for row 1, so
        // row 1 reuses it while row 0's remote load may still be running.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        ImageView image = (ImageView) row.findViewById(R.id.iv_chat_me_message);
        Drawable own = image.getDrawable();
        // the same address loads into a witness too, which shows when the remote load is over;
        // the clock moves on so that Picasso's retries come due
        ImageView witness = new ImageView(host);
        Picasso.with(host).load(remote).error(android.R.drawable.ic_menu_delete).into(witness);
        // At most 100 rounds, each moving the clock 100 ms and sleeping 50 ms in real time, until
        // the witness gets any drawable.
        for (int i = 0; i < 100 && witness.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNotNull(witness.getDrawable());
        // Once the remote load has finished, the recycled view must still show row 1's own
        // drawable, not a result meant for row 0.
        assertSame(own, image.getDrawable());
    }

    /**
     * Row at count minus one, the newest message.
     */
    static ChatInfo last(ListView lv) {
        return (ChatInfo) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1);
    }

    /**
     * Message texts of all rows in list order.
     */
    static List<String> texts(ListView lv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add(((ChatInfo) lv.getAdapter().getItem(i)).getChatMessage());
        return l;
    }
}
