/*
 * Reloads a conversation list when MessageEvent notifies. start registers with the MessageEvent
 * singleton and stop unregisters, so reloads happen only between those calls.
 */
package com.example.listener;

import com.tencent.imsdk.TIMMessage;

import java.util.Observable;
import java.util.Observer;

public class ConversationObsever implements Observer {

    private ConversationInterface mConversationInterface;

    public ConversationObsever(ConversationInterface conversationInterface) {
        this.mConversationInterface = conversationInterface;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MessageEvent) {
            // Only a TIMMessage or null argument triggers a reload; other argument types are
            // ignored.
            if (arg instanceof TIMMessage || arg == null) {
                mConversationInterface.getConversationList();
            }
        }
    }

    public void start() {
        MessageEvent.getInstance().addObserver(this);
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
    }
}
