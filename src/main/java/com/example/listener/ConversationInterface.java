/*
 * Callback with a single method that loads the conversation list.
 */
package com.example.listener;

public interface ConversationInterface {
	void getConversationList();
}
