package com.ib.risknav.odm.briefmargin.impl;

import com.ib.jolt.ref.interest.Currency;
import com.ib.risknav.odm.briefmargin.MarginBean;

/**
 * Sums the margins of a report in its base currency, converting each through its rate to USD.
 */
class MarginCalculator {
	private Currency currency;
	private double toUsdExchangeRate = 1.0;
	private MarginBean total;

	void setCurrency(Currency currency) {
		this.currency = currency;
	}

	void setToUsdExchangeRate(double toUsdExchangeRate) {
		this.toUsdExchangeRate = toUsdExchangeRate;
	}

	/** Starts a new sum at zero in the base currency. */
	void resetTotal() {
		total = new MarginBean(currency, 0.0, 0.0, toUsdExchangeRate);
	}

	void addBean(MarginBean margin) {
		if (margin == null) {
			return;
		}
		if (total == null) {
			resetTotal();
		}
		// With no base currency set the first margin's currency is taken.
		total = total.getCurrency() == null ? margin : total.add(margin);
	}

	/** The sum so far; zero in the base currency when nothing was added. */
	MarginBean computeMargin() {
		if (total == null) {
			resetTotal();
		}
		return total;
	}
}
