package feature.volatilitylab.volatilityprofiletool.dataprovider;

import jalrotor.models.Callback;

import jfix.ContractInfoSimple;

/** Hands the loaded contract details to the implied volatility provider, which picks its expiries. */
class ContractDetailsCallback implements Callback<ContractInfoSimple> {
	final ImpVolDataProvider owner;

	ContractDetailsCallback(ImpVolDataProvider owner) {
		this.owner = owner;
	}

	@Override
	public void execute(ContractInfoSimple details) {
		if (details != null) {
			ImpVolDataProvider.applyDetails(owner, details);
		}
	}
}
