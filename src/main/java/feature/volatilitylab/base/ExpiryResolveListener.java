/*
 * Turns a ContractInfoSimple into an expiry id with SmartExpiry and asks the ChartPresenter to
 * resolve that expiry for the captured account and instrument. The resolved contract goes through
 * model.wrapCallback to a ResolvedContractForwarder built from this listener, which keeps the
 * outer callback reachable.
 */
package feature.volatilitylab.base;

import jalrotor.models.Callback;

import jclient.Contract2;

import jfix.ContractInfoSimple;

import optionmodel.SmartExpiry;

class ExpiryResolveListener implements Callback<ContractInfoSimple> {
	final ChartPresenter model;
	final Callback callback;
	final Contract2 account;
	final String instrument;

	ExpiryResolveListener(ChartPresenter model, Callback callback, Contract2 account, String instrument) {
		this.model = model;
		this.callback = callback;
		this.account = account;
		this.instrument = instrument;
	}

	@Override
	public void execute(ContractInfoSimple info) {
		String[] customStrings = CustomDate.getCustomStrings();
		String expiryId = SmartExpiry.getExpiryId(info);
		String[] customStringsCopy = customStrings;
		if (customStringsCopy != null) {
			// Without an expiry id no resolution starts; the outer callback is completed at once
			// with Contract2.EMPTY.
			if (expiryId == null) {
				callback.execute(Contract2.EMPTY);
				return;
			}
		}
		model.resolveExpiry(account, expiryId, instrument, model.wrapCallback(new ResolvedContractForwarder(this)));
	}

}
