package altatec.chart;

import com.ib.jolt.ref.Volatility;

import jclient.Contract2;

/**
 * One received historical volatility: the contract of the expiry it belongs to, the volatility,
 * and the error text when the value could not be had (null when it is valid).
 */
final class FinancialValue {
	private final Contract2 contract;
	private final Volatility volatility;
	private final String error;

	FinancialValue(Contract2 contract, Volatility volatility, String error) {
		this.contract = contract;
		this.volatility = volatility;
		this.error = error;
	}

	static Contract2 getContract(FinancialValue value) {
		return value.contract;
	}

	static Volatility getVolatility(FinancialValue value) {
		return value.volatility;
	}

	/** The error text; null for a valid value. */
	static String getError(FinancialValue value) {
		return value.error;
	}

	@Override
	public String toString() {
		return contract + "=" + (error != null ? error : String.valueOf(volatility));
	}
}
