package feature.volatilitylab.skew;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;

import jutils.StringUtils;
import jutils.pattern.functor.Transformer2;

import solleza.data.MarkerPrice;

/**
 * Reads the implied volatility of options, as the skew manager's cache looks it up.
 */
final class ImpliedVolFunctions {

	/** The option's current implied volatility; null while it has no valid one. */
	static final Transformer2<Contract2, Double> LOOKUP = option -> {
		if (option == null) {
			return null;
		}
		double iv = MarkerPrice.IMPL_VOL.getPrice(option, KeepAlivePreference.AS_IS);
		return StringUtils.isValid(iv) ? iv : null;
	};

	private ImpliedVolFunctions() {
	}
}
