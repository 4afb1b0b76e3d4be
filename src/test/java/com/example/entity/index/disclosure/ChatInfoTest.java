/*
 * Checks that ChatInfo sorts oldest first and how isSetHasTime decides whether to show a time,
 * using a real IM message as the reference. With no last message set it is true. After a last
 * message is set, it stays true only when that message is more than 100 seconds newer: 101 seconds
 * passes and exactly 100 does not.
 */
package com.example.entity.index.disclosure;

import com.tencent.imsdk.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.example.gujb_mobile.index.disclosure.ChatActivityTest.imLogin;
import static com.example.gujb_mobile.index.disclosure.ChatActivityTest.send;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChatInfoTest {

    @Test
    public void oldestFirstAndTimeShownAfterGapOver100Seconds() throws Exception {
        // Logs into the IM service and sends a message, so a genuine TIMMessage with a timestamp
        // exists to compare against.
        imLogin("13900001301");
        TIMMessage newer = send("13900001302", "x");
        long t = newer.timestamp();
        ChatInfo late = info(t), early = info(t - 101), middle = info(t - 100);
        List<ChatInfo> list = new ArrayList<>(Arrays.asList(late, early, middle));
        Collections.sort(list);
        assertEquals(Arrays.asList(early, middle, late), list);

        assertTrue(late.isSetHasTime());
        early.setTimLastMessage(newer);
        middle.setTimLastMessage(newer);
        assertTrue(early.isSetHasTime());
        assertFalse(middle.isSetHasTime());
    }

    static ChatInfo info(long seconds) {
        ChatInfo c = new ChatInfo();
        c.setMessageTimes(seconds);
        return c;
    }
}
