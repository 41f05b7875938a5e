/*
 * Immutable holder of initial and maintenance margin amounts in one currency, along with that
 * currency's USD exchange rate. add sums two holders by first converting the other one into this
 * holder's currency.
 */
package com.ib.risknav.odm.briefmargin;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.DontObfuscate;

/**
 * Holds initial and maintenance margin amounts in a currency
 */
@DontObfuscate
public class MarginBean {

	public MarginBean (Currency currency, double initial, double maintenance, double toUsdExchangeRate) {
		this.currency = currency;
		this.initial = initial;
		this.maintenance = maintenance;
		this.toUsdExchangeRate = toUsdExchangeRate;
	}

	public MarginBean add (MarginBean other) {
		double multiplier = 1;

		if (!currency.equals (other.currency)) {
			// The other amounts are scaled into this currency through USD. For example, with an
			// other rate of 1.3 and this rate of 1.1, 100 becomes 100 × 1.3 / 1.1 ≈ 118.18.
			multiplier = other.toUsdExchangeRate / toUsdExchangeRate;
		}

		double initialMargin = initial + other.initial * multiplier;
		double maintenanceMargin = maintenance + other.maintenance * multiplier;
		// The result is a new bean that keeps this currency and rate, and both inputs stay
		// unchanged.
		return new MarginBean (currency, initialMargin, maintenanceMargin, toUsdExchangeRate);
	}

	public Currency getCurrency () {
		return currency;
	}

	public double getInitial () {
		return initial;
	}

	public double getMaintenance () {
		return maintenance;
	}

	public double getToUsdExchangeRate () {
		return toUsdExchangeRate;
	}

	private final Currency currency;
	private final double initial;
	private final double maintenance;
	private final double toUsdExchangeRate;
}
