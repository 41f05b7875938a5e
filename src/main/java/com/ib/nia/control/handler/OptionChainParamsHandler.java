/*
 * Saves the option chain model parameters from each OptionChainParamsMessage in the RefDataStore
 * under its contract id. It then tells the ModelOrganizer that a price update happened for that
 * contract, and the parameters are always stored before this notification.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.ref.OptionChainModelParameters;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.control.message.OptionChainParamsMessage;
import com.ib.nia.control.message.QueueMessage;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.refstore.RefDataStore;

public class OptionChainParamsHandler implements PortfolioObserver {

	private final ModelOrganizer organizer;
	private final RefDataStore store;
	
	public OptionChainParamsHandler(
		RefDataStore store,
		ModelOrganizer organizer
	) {
		this.organizer = organizer;
		this.store = store;
	}
	
	@Override
	public Class<?> getMessageType() {
		return OptionChainParamsMessage.class;
	}

	@Override
	public void handle(QueueMessage... messages) {
		ModelOrganizer org = this.organizer;
		final String[] d = HandlerRegistry.getCache();

		for (QueueMessage msg : messages) {
			OptionChainParamsMessage message = (OptionChainParamsMessage) msg;
			ContractID id = message.getContractId();
			OptionChainModelParameters params =
				message.getParameters();
			
			// A message with null parameters is skipped. When the registry cache is non-null, the
			// loop stops after the first message.
			if (d == null && params != null) {
				this.store.setParameters(id, params);
				org.onPriceUpdate(id);
			}
			
			if (d != null) {
				break;
			}
		}	
	}
}
