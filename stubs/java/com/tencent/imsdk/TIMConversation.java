// Stand-in for Tencent's IM SDK (com.tencent.imsdk), working in-process for this app.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /**
     * Only records the message in the in-process store; the real SDK sends it through Tencent's
     * server.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        if (IMStore.send(msg, peer)) {
            IMStore.ok(cb, msg);
        } else {
            IMStore.post(() -> cb.onError(6014, "not logged in"));
        }
    }
}
