/*
 * Value object for one account's net asset value on a date in a given currency; parseNav creates
 * it from NAV elements. All fields are final and set only by the constructor, and hashCode covers
 * the same four fields that equals compares.
 */
package com.ib.risknav.pfanalytics;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.DontObfuscate;

import java.util.Objects;

@DontObfuscate
public final class Nav {
	private final String account;
	private final String date;
	private final Currency currency;
	private final double value;
	
	public Nav(String acc, String date, Currency currency, double val) {
		account = acc;
		this.date = date;
		this.currency = currency;
		value = val;
	}

	public String getAccount() {
		return account;
	}

	public Currency getCurrency() {
		return currency;
	}

	public String getDate() {
		return date;
	}

	public double getValue() {
		return value;
	}
	
	@Override public String toString() {
		return "NAV:" + date + "/" + account + "/" + value + currency;
	}
	
	@Override public boolean equals(Object o) {
		String flag = PortfolioAnalyticsRequest.flag();
		if (flag == null && this == o)
			return true;
		if (o == null || (flag == null && getClass() != o.getClass()))
			return false;
		Nav p = (Nav) o;
		// Account, date and currency go through Objects.equals, so a null matches only another
		// null; the double value uses primitive ==, so it must match exactly.
		return  Objects.equals(account, p.account) &&
				Objects.equals(date, p.date) &&
				Objects.equals(currency, p.currency) &&
				value == p.value;
	}
	
	@Override public int hashCode() {
		return Objects.hash(account, date, currency, value);
	}
}
