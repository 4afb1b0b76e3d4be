/*
 * Checks DongmiMessageActivity's conversation and friend fragments using ChatActivityTest's login
 * and send helpers. IM state is set up by logging in as each account in turn, ending as F2, which
 * sets its nickname, adds ME as a friend and sends to ME. The test then follows both lists as ME:
 * a conversation row opens a chat, a new sender adds a row that survives pause and resume, the
 * add-friend dialog validates its input and adds F3 with a remark, and friends are deleted through
 * the confirm dialog. assertChat checks that both the conversation row and the friend row open the
 * chat with the same extras.
 */
package com.example.gujb_mobile.index.disclosure;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fragment.index.disclosure.DongmiFrindFragment;
import com.example.fragment.index.disclosure.DongmiMessageFragment;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.push.App;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.ext.sns.TIMAddFriendRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.example.gujb_mobile.TestSupport.idleUntil;
import static com.example.gujb_mobile.TestSupport.settle;
import static com.example.gujb_mobile.index.disclosure.ChatActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DongmiMessageActivityTest {
    static final String ME = "13900001201", F2 = "13900001202", F3 = "13900001203";

    @Test
    public void conversationsAndFriends() throws Exception {
        // Ends logged in as F2, so the profile change, friend request and message below come from
        // F2.
        imLogin(ME);
        imLogin(F3);
        imLogin(F2);
        TIMFriendshipManager.ModifyUserProfileParam p = new TIMFriendshipManager.ModifyUserProfileParam();
        p.setNickname("小周");
        App.mTIMFriendshipManager.modifyProfile(p, DONE);
        App.mTIMFriendshipManagerExt.addFriend(Collections.singletonList(new TIMAddFriendRequest(ME)), done());
        send(ME, "你好");
        imLogin(ME);

        Intent intent = new Intent().putExtra("isBroker", "1").putExtra("imagePath", "img/me.png").putExtra("userName", "我");
        ActivityController<DongmiMessageActivity> c = Robolectric.buildActivity(DongmiMessageActivity.class, intent).setup();
        DongmiMessageActivity a = c.get();
        ListView conv = list(a, DongmiMessageFragment.class), friends = list(a, DongmiFrindFragment.class);
        // The conversation list and the friend list load separately, so the test waits until both
        // reach their counts.
        assertTrue(idleUntil(() -> conv.getAdapter().getCount() == 2 && friends.getAdapter().getCount() == 2));
        // F2's conversation is expected at position 1, named by the nickname set above and showing
        // its last message in red.
        View row = conv.getAdapter().getView(1, null, conv);
        assertEquals("小周", text(row, R.id.name));
        assertEquals("你好", text(row, R.id.last_message));
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.last_message)).getCurrentTextColor());
        conv.performItemClick(row, 1, 1);
        assertChat(shadowOf(a).getNextStartedActivity());

        imLogin(F3);
        send(ME, "在吗");
        imLogin(ME);
        assertTrue(idleUntil(() -> conv.getAdapter().getCount() == 3));
        // Two pause and resume cycles, then a settle, must leave three rows: resuming may not add
        // duplicates.
        c.pause().resume().pause().resume();
        settle();
        assertEquals(3, conv.getAdapter().getCount());

        a.findViewById(R.id.action).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        // With the name empty, confirming shows a toast and keeps the dialog open.
        add.findViewById(R.id.bt_alert_dialog_add_sure).performClick();
        assertEquals(a.getString(R.string.message_inputName), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        ((EditText) add.findViewById(R.id.et_alert_dialog_add_name)).setText(F3);
        ((EditText) add.findViewById(R.id.et_alert_dialog_add_bz)).setText("三号");
        add.findViewById(R.id.bt_alert_dialog_add_sure).performClick();
        assertFalse(add.isShowing());
        assertTrue(idleUntil(() -> friends.getAdapter().getCount() == 3));
        View f3 = friends.getAdapter().getView(2, null, friends);
        assertEquals(F3, text(f3, R.id.tv_chat_friend_id));
        // F3 never set a nickname, so only the remark follows the label in the combined text.
        assertEquals("昵称：,备注：三号", text(f3, R.id.tv_chat_friend_name));

        f3.findViewById(R.id.btn_chat_friend_delete).performClick();
        // Deletion runs only after the confirm dialog's sure button, and it ends with a toast.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_sure).performClick();
        assertTrue(idleUntil(() -> friends.getAdapter().getCount() == 2));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // After F3 is removed, F2 is at position 1.
        View f2 = friends.getAdapter().getView(1, null, friends);
        assertEquals(F2, text(f2, R.id.tv_chat_friend_id));
        f2.findViewById(R.id.ll_chat_click).performClick();
        assertChat(shadowOf(a).getNextStartedActivity());

        f2.findViewById(R.id.btn_chat_friend_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_sure).performClick();
        assertTrue(idleUntil(() -> friends.getAdapter().getCount() == 1));
        c.destroy();
    }

    /**
     * Title is F2's nickname and faceUrl is empty, since F2 set no face url.
     */
    static void assertChat(Intent chat) {
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("小周", chat.getStringExtra("title"));
        assertEquals(F2, chat.getStringExtra("id"));
        assertEquals("img/me.png", chat.getStringExtra("imagePath"));
        assertEquals("", chat.getStringExtra("faceUrl"));
    }

    /**
     * Both fragments use the same list id, so the fragment is found by class first; if neither is
     * attached, the test fails with an AssertionError.
     */
    static ListView list(DongmiMessageActivity a, Class<?> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (ListView) f.getView().findViewById(R.id.lv_zuixyb_list);
        }
        throw new AssertionError(cls + " not shown");
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
