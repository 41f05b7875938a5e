/*
 * Subscribes to the resolved option's market data for an ImpVolDataProvider. On each onTick it
 * registers one key of the form expiry=<date> for every expiry the provider selected. The provider
 * creates it only after its expiries are set.
 */
package feature.volatilitylab.volatilityprofiletool.dataprovider;

import feature.volatilitylab.base.AbstractVolatilitySubscriber;

import torlerel.TorleRelRegistry;

import jclient.Contract2;

class ImpVolSubscription extends AbstractVolatilitySubscriber {
	final ImpVolDataProvider owner;

	/**
	 * @param name
	 * @param contract
	 */
	ImpVolSubscription(ImpVolDataProvider owner, String name, Contract2 contract) {
		super(name, contract);
		this.owner = owner;
	}

	@Override
	public boolean isDataReady() {
		return true;
	}

	@Override
	protected void onTick(TorleRelRegistry fields) {
		String[] expiries = ImpVolDataProvider.getExpiries(this.owner);
		int len1 = expiries.length;
		for (int i = 0; i < len1; i++) {
			String value = expiries[i];
			fields.addTickByKey("expiry="+ value, this);
		}
	}
}
