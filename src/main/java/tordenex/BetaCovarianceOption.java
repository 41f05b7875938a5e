/*
 * Beta covariance choice whose key, while the secondary flag is zero, depends on the secondary
 * code.
 */
package tordenex;

import ji18n.Language;

class BetaCovarianceOption extends CovarianceOption {
	@Override
	public String getDisplayName () {
		return Language.a("Beta");
	}

	@Override
	public String getKey () {
		return "w1PredCovar";
	}

	public String resolveKey (String secondary) {
		String result = secondary;
		if (ControlFlags.secondaryFlag() == 0) {
			// Only "T" keeps the base key.
			result = "T".equals(secondary) ? getKey() : "eff1PredCovar";
		}
		return result;
	}
}
