package com.ib.chart.spreadanalyzer;

import com.ib.jolt.ref.time.Expiry;

import jclient.Contract2;

/**
 * Expiry helpers of the spread analyzer: the expiry of a contract and the expiry filter.
 */
public final class ExpiryUtils {

	private ExpiryUtils() {
	}

	/**
	 * The expiry of the contract; {@link Expiry#PERPETUAL} for a contract without one (a stock,
	 * for example) or with an expiry text that does not parse.
	 */
	public static Expiry expiryOf(Contract2 contract) {
		if (contract == null || !contract.hasExpiry()) {
			return Expiry.PERPETUAL;
		}
		try {
			return Expiry.perpetualIfNull(Expiry.valueOf(contract.getExpiry()));
		} catch (IllegalArgumentException e) {
			return Expiry.PERPETUAL;
		}
	}

	/**
	 * Whether the filter expiry leaves out a contract of the given expiry: true unless both fall on
	 * the same day. A null filter leaves out nothing.
	 */
	public static boolean excludes(Expiry filter, Expiry expiry) {
		return filter != null && !filter.sameDay(Expiry.perpetualIfNull(expiry));
	}
}
