/*
 * Callback taking a chat message and a last message for display.
 */
package com.example.listener;

import com.tencent.imsdk.TIMMessage;

public interface ChatInterface {
    void showMessage(TIMMessage message, TIMMessage lastMessage);
}
