package nia;

import com.ib.nia.refstore.Channel;

import feature.dividends.DividendData;
import feature.dividends.DividendObserver;

/**
 * Observes the dividend data of one contract for its subscriber: each new upcoming schedule is
 * stored again through the automatic channel, while the data is still the one in force.
 */
class DividendHandle implements DividendObserver
{
	final DividendSubscriber subscriber;
	final DividendData dividends;

	DividendHandle(DividendSubscriber subscriber, DividendData dividends)
	{
		this.subscriber = subscriber;
		this.dividends = dividends;
	}

	@Override
	public void onDividendsChanged(DividendData data)
	{
		ResourceManager manager = subscriber.manager;
		// Data replaced by newer data for the contract is no longer stored.
		if ( ResourceManager.dividendSchedules(manager).get(DividendSubscriber.accessContractId(subscriber)) != dividends ) return;
		ResourceManager.storeSchedule(manager, DividendSubscriber.accessEnv(subscriber), data.getSchedule(),
				DividendSubscriber.accessQuote(subscriber), Channel.AUTO);
	}
}
