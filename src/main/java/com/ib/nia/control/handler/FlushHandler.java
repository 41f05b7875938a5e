/*
 * Calls flush() on the target of each FlushMessage in the batch. When HandlerRegistry.getCache()
 * is non-null, only the first message is flushed.
 */
package com.ib.nia.control.handler;

import com.ib.nia.control.message.FlushMessage;
import com.ib.nia.control.message.QueueMessage;

public class FlushHandler implements PortfolioObserver {
	
	@Override
	public Class<?> getMessageType() {
		return FlushMessage.class;
	}

	@Override
	public void handle(QueueMessage... messages) {
		final String[] cache = HandlerRegistry.getCache();
		
		for (QueueMessage message : messages) {
			((FlushMessage) message).getTarget().flush();
			
			if (cache != null) {
				break;
			}
		}
	}
}
