package com.ib.nia.control.handler;

import com.ib.nia.control.message.QueueMessage;
import com.ib.nia.control.message.TsAdjOsaVolMsg;

/**
 * Handles the volatilities the model service adjusted for a scenario: each message's volatilities
 * go to the subscription of the scenario its label names, through the scenario handler it is
 * bound to.
 */
public class PriceUpdateHandler implements PortfolioObserver {

	private final ScenarioHandler handler;

	public PriceUpdateHandler(ScenarioHandler handler) {
		this.handler = handler;
	}

	@Override
	public Class<?> getMessageType() {
		return TsAdjOsaVolMsg.class;
	}

	@Override
	public void handle(QueueMessage... messages) {
		for (QueueMessage message : messages) {
			TsAdjOsaVolMsg m = (TsAdjOsaVolMsg) message;
			ScenarioHandler.forwardVolatility(handler, m.getLabel(), m.getVolatilities());
		}
	}
}
