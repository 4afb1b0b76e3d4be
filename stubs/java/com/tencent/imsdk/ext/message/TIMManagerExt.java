// Stand-in for Tencent's IM SDK (com.tencent.imsdk), working in-process for this app.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMStore;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt instance = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return instance;
    }

    /** The logged-in account's conversations that hold messages. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> l = new ArrayList<>();
        for (String peer : IMStore.peers()) {
            l.add(TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer));
        }
        return l;
    }
}
