/*
 * Applies a ContractInfoSimple to its ChartPresenter through ChartPresenter.applyContract. When
 * CustomDate.getCustomStrings() is non-null, it first ignores info for an account that is not the
 * presenter's current account object, and then lets the content update its expiry settings from
 * the info.
 */
package feature.volatilitylab.base;

import jalrotor.models.Callback;

import jclient.Contract2;

import jfix.ContractInfoSimple;

class ModelUpdateListener implements Callback<ContractInfoSimple> {
	final ChartPresenter model;
	final Contract2 account;

	ModelUpdateListener(ChartPresenter model, Contract2 account) {
		this.model = model;
		this.account = account;
	}

	@Override
	public void execute(ContractInfoSimple info) {
		String[] customStrings = CustomDate.getCustomStrings();
		ModelUpdateListener modelUpdateListener = this;
		if (customStrings != null) {
			if (modelUpdateListener.account != ChartPresenter.accountOf(model)) {
				return;
			}
			model.getContent().applyToExpirySettings(info);
			modelUpdateListener = this;
		}
		
		ChartPresenter.applyContract(modelUpdateListener.model, info);
		
	}
}
