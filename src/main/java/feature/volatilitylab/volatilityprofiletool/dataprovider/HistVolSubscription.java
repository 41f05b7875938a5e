/*
 * Subscribes to a contract's market data for a HistVolDataProvider. Each onTick call registers a
 * tick for every field in the provider's static volFields list, so this class and the provider
 * always work from the same field list.
 */
package feature.volatilitylab.volatilityprofiletool.dataprovider;

import feature.volatilitylab.base.AbstractVolatilitySubscriber;

import torlerel.TorleRelField;
import torlerel.TorleRelRegistry;

import jclient.Contract2;

class HistVolSubscription extends AbstractVolatilitySubscriber {
	final HistVolDataProvider owner;

	/**
	 * @param string
	 * @param contract
	 */
	HistVolSubscription(HistVolDataProvider owner, String string, Contract2 contract) {
		super(string, contract);
		this.owner = owner;
	}

	@Override
	protected void onTick(TorleRelRegistry fields) {
		TorleRelField[] array = HistVolDataProvider.getVolFields();
		int len = array.length;
		for (int i = 0; i < len; i++) {
			TorleRelField item = array[i];
			fields.addTick(item, this);
		}
	}

	@Override
	public boolean isDataReady() {
		return false;
	}
}
