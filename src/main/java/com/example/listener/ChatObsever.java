package com.example.listener;

import com.tencent.imsdk.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * Forwards MessageEvent notifications to one chat screen, keeping only messages from the given
 * peer.
 */
public class ChatObsever implements Observer {

    private ChatInterface mChatInterface;

    private String peer;

    public ChatObsever(ChatInterface chatInterface, String peer) {
        this.mChatInterface = chatInterface;
        this.peer = peer;
    }

    /**
     * This method is called whenever the observed object is changed. An
     * application calls an <tt>Observable</tt> object's
     * <code>notifyObservers</code> method to have all the object's
     * observers notified of the change.
     *
     * @param o   the observable object.
     * @param arg an argument passed to the <code>notifyObservers</code>
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MessageEvent) {
            // A null argument is let through and reaches showMessage as a null message.
            if (arg instanceof TIMMessage || arg == null) {
                TIMMessage msg = (TIMMessage) arg;
                // The null check comes first, so getConversation is never called on null.
                if (msg == null || msg.getConversation().getPeer().equals(peer)) {
                    mChatInterface.showMessage(msg, null);
                }
            }
        }
    }

    /**
     * Each start needs a matching stop; until then the shared MessageEvent keeps a reference to
     * this observer.
     */
    public void start() {
        MessageEvent.getInstance().addObserver(this);
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
    }

}
