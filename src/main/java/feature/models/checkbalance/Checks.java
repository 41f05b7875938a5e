package feature.models.checkbalance;

import jutils.StringUtils;

import portfolio.model.AccountSnapshot2;

/**
 * A net liquidation value (NLV) being collected for a balance check, with the portfolio it belongs
 * to. Double.MAX_VALUE means the value is not known.
 */
class Checks {
	private final AccountSnapshot2 portfolio;
	private double nlv = Double.MAX_VALUE;

	/**
	 * @param portfolio the portfolio the value belongs to; null while it is not known
	 */
	Checks(AccountSnapshot2 portfolio) {
		this.portfolio = portfolio;
	}

	static double getNlv(Checks checks) {
		return checks.nlv;
	}

	static void setNlv(Checks checks, double nlv) {
		checks.nlv = nlv;
	}

	/** Whether a valid value has been set. */
	static boolean hasValue(Checks checks) {
		return checks.nlv != Double.MAX_VALUE && StringUtils.isValid(checks.nlv);
	}

	static AccountSnapshot2 getPortfolio(Checks checks) {
		return checks.portfolio;
	}

	/** A value for the portfolio, holding the NLV already set in the given one. */
	static Checks withPortfolio(Checks checks, AccountSnapshot2 portfolio) {
		Checks result = new Checks(portfolio);
		result.nlv = checks.nlv;
		return result;
	}

	@Override
	public String toString() {
		return "Checks[nlv=" + nlv + "]";
	}
}
