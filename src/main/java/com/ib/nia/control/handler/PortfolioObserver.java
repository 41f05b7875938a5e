package com.ib.nia.control.handler;

import com.ib.nia.control.message.QueueMessage;

/**
 * Handles the queued control messages of one type.
 */
public interface PortfolioObserver {

	/** The class of the messages this handler takes. */
	Class<?> getMessageType();

	/** Handles a batch of messages of that type, in queue order. */
	void handle(QueueMessage... messages);
}
