/*
 * Four-part key for an option series request: underlying contract, option contract, expiry list
 * and date, stored in a Tuple4 with a named getter for each slot. Equality and hashing are
 * inherited from Tuple4, and HistoricalMidpointIvSubscriber relies on them to match ticks to its
 * key.
 */
package altatec.chart;

import feature.volatilitylab.base.CustomDate;

import java.util.List;
import java.util.StringJoiner;

import jclient.Contract2;

import jutils.data.Tuple4;

public class OptionSeriesKey extends Tuple4< Contract2, Contract2, List< String>, CustomDate> {

	public Contract2 getConid() {
		return first();
	}

	public Contract2 getOptConid() {
		return second();
	}

	public List<String> getExpiries() {
		return third();
	}

	public CustomDate getDate() {
		return fourth();
	}

	public OptionSeriesKey(Contract2 conid, Contract2 optConid, List< String> expiries, CustomDate date) {
		super( conid, optConid, expiries, date);
	}

	/**
	 * Prints conids rather than whole contracts; both contracts must be non-null because conid()
	 * is called on each.
	 */
	@Override public String toString() {
		return new StringJoiner( "; ", "[", "]") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.add( "conid: " + getConid().conid() ) //$NON-NLS-1$
				.add( "optConid: " + getOptConid().conid() ) //$NON-NLS-1$
				.add( "expiries: " + getExpiries() ) //$NON-NLS-1$
				.add( "date: " + getDate() )
				.toString();
	}
}
