package feature.volatilitylab.volatilityprofiletool.dataprovider;

import jalrotor.models.Callback;

import jclient.Contract2;

/** Stores the resolved option in the implied volatility provider and starts its subscription. */
class OptionResolvedCallback implements Callback<Contract2> {
	final ImpVolDataProvider owner;

	OptionResolvedCallback(ImpVolDataProvider owner) {
		this.owner = owner;
	}

	@Override
	public void execute(Contract2 option) {
		ImpVolDataProvider.setOption(owner, option);
		ImpVolDataProvider.refresh(owner);
	}
}
