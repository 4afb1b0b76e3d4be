// Stand-in for Tencent's IM SDK (com.tencent.imsdk), working in-process for this app.
package com.tencent.imsdk;

import android.text.TextUtils;

import java.util.List;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    public static TIMManager getInstance() {
        return instance;
    }

    /** The account exists from its first login; messages waiting for it go to the listeners. */
    public void login(String identifier, String sig, final TIMCallBack cb) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(sig)) {
            IMStore.post(() -> cb.onError(6017, "identifier or sig is empty"));
            return;
        }
        final List<TIMMessage> msgs = IMStore.login(identifier);
        IMStore.post(cb::onSuccess);
        if (msgs.isEmpty()) return;
        for (final TIMMessageListener l : IMStore.listeners) {
            IMStore.post(() -> l.onNewMessages(msgs));
        }
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        IMStore.listeners.addIfAbsent(listener);
    }
}
