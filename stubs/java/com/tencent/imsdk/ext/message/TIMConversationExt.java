// Stand-in for Tencent's IM SDK (com.tencent.imsdk), working in-process for this app.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** At most count messages, newest first, older than lastMsg when given. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> all = IMStore.between(conversation.getPeer());
        int end = lastMsg == null ? all.size() : all.indexOf(lastMsg);
        List<TIMMessage> l = new ArrayList<>();
        for (int i = end - 1; i >= 0 && l.size() < count; i--) l.add(all.get(i));
        IMStore.ok(cb, l);
    }

    /** Marks everything the peer sent to the logged-in account as read. */
    public void setReadMessage(TIMMessage msg, TIMCallBack cb) {
        IMStore.markRead(conversation.getPeer());
        IMStore.post(cb::onSuccess);
    }
}
