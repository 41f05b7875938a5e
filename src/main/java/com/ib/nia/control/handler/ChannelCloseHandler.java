/*
 * Closes the ChannelService channel for the contract id of each FeatureMessage in a batch. This
 * happens only while HandlerRegistry.getCache() returns null; a non-null cache stops the loop
 * after the first message without closing anything.
 */
package com.ib.nia.control.handler;

import com.ib.nia.control.message.FeatureMessage;
import com.ib.nia.control.message.QueueMessage;
import com.ib.nia.env.ChannelService;

public class ChannelCloseHandler implements PortfolioObserver {
	
	private final ChannelService service;
	
	public ChannelCloseHandler(ChannelService service) {
		this.service = service;
	}
	
	@Override
	public void handle(QueueMessage... messages) {
		// Read once per call, so every message in the batch sees the same value.
		final String[] d = HandlerRegistry.getCache();

		for (QueueMessage message : messages) {
			if (d == null && message instanceof FeatureMessage) {
				service.close(((FeatureMessage) message).getContractId());
			}
			
			if (d != null) 
				break;
		}
	}

	@Override
	public Class<?> getMessageType() {
		return FeatureMessage.class;
	}
}
