package feature.volatilitylab.skew;

import jclient.Contract2;

import jutils.pattern.functor.Transformer2;

/**
 * Accepts the options of one series: those whose expiry is the series name. Once the manager's
 * subscriptions are cancelled no option is accepted, so no new series gets options.
 */
final class NameMatchPredicate implements Transformer2<Contract2, Boolean> {
	private final SkewChartManager manager;
	private final String name;

	NameMatchPredicate(SkewChartManager manager, String name) {
		this.manager = manager;
		this.name = name;
	}

	@Override
	public Boolean apply(Contract2 contract) {
		if (contract == null || name == null || SkewChartManager.isRefreshingFor(manager)) {
			return Boolean.FALSE;
		}
		return name.equals(contract.getExpiry());
	}
}
