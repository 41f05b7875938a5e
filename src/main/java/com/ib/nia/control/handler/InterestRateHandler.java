/*
 * Stores preset interest rates from InterestPresetMessage items in the RefDataStore, by currency
 * and channel, then passes them on to the organizer and its nav task. An empty rate on the
 * automatic channel switches that currency to the manual channel and falls back to any manual rate
 * already stored. Organizer notification and rate resets happen only when the message's channel is
 * the currency's active channel.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.control.message.InterestPresetMessage;
import com.ib.nia.control.message.QueueMessage;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.task.ModelNavTask;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.RefDataStore;

public class InterestRateHandler implements PortfolioObserver {

	private final RefDataStore rateStore;
	private final ModelOrganizer organizer;
	
	public InterestRateHandler(
		RefDataStore rateStore,
		ModelOrganizer organizer
	) {
		this.rateStore = rateStore;
		this.organizer = organizer;
	}
	
	@Override
	public Class<?> getMessageType() {
		return InterestPresetMessage.class;
	}

	@Override
	public void handle(QueueMessage... messages) {
		final String[] d = HandlerRegistry.getCache();

		for (QueueMessage msg : messages) {
			InterestPresetMessage message = ((InterestPresetMessage) msg);
			Channel channel = message.getChannel();
			InterestRateValue value = message.getValue();
		
			boolean update = false, passive = false;
			// A message with a null value is skipped entirely.
			if (d == null && value != null) {
				final Currency ccy = value.getCurrency();
				if (d == null) {
					if (Channel.AUTO.equals(channel)) {
						passive = value.isEmpty();
						if (d == null) {
							if (passive) {
								LogWriter.Warn(
									this, "Switch to Manual due to empty IR",
										value
								);
								channel = Channel.MANUAL;
								this.rateStore.setChannel(ccy, channel);
								InterestRateValue r = rateStore.getRates(Channel.MANUAL).get(ccy);
								if (r != null) 
									value = r;
							}
							
							// passive records whether a rate already existed on the channel before
							// putRate, so update is true only for the first rate stored for that
							// currency and channel.
							passive = rateStore.hasRate(
								ccy, channel
							);
						}
					}
					else {
						passive = rateStore.hasRate(
							ccy, channel
						);
					}
					
					update = !passive;
					rateStore.putRate(
						value, channel
					);
					
					ModelNavTask tasks = organizer.getNavTask();
					// resetRates runs only for a first-time rate on the active channel. applyRates
					// runs whenever a nav task exists, whether or not the channel is active.
					if (d == null && channel.equals(rateStore.getChannel(ccy))) {
						if (update && tasks != null) {
							tasks.resetRates(ccy, channel);
						}
						organizer.onRateChange(
							value.getCurrency()
						);
					}
					
					if (d == null && tasks != null) {
						tasks.applyRates(ccy, channel);
					}
				}	
			}
			
			if (d != null) 
				break;
		}	
	}
}
