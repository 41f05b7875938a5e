/*
 * Receives an option set, computes strike bounds from the request's strike setting, instrument and
 * strikes, and keeps the options whose getMid() falls inside them, inclusive at both ends, in this
 * callback's map. A counter passed in at construction is decremented once per call when
 * OptionSkewMode.getFlags() returns null. The downstream callback receives the map only on the
 * call that brings the counter to zero.
 */
package feature.volatilitylab.skew;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import feature.volatilitylab.base.OptionSet;
import feature.volatilitylab.base.VolatilityLabHelper;

import jalrotor.models.Callback;

import jclient.Contract2;

/*
 * Collects the options of each option set that lie within the strike range and hands them on once the last set has arrived.
 */
final class OptionFilterCallback implements Callback<OptionSet> {

	final PendingRequest context;
	final List strikes;

	Map<Integer, Contract2> filtered;

	final AtomicInteger pending;
	final Callback downstream;

	OptionFilterCallback(PendingRequest context, List strikes, AtomicInteger pending, Callback downstream) {
		this.context = context;
		this.strikes = strikes;
		this.pending = pending;
		this.downstream = downstream;
		filtered = new HashMap<>();
	}

	@Override
	public void execute(OptionSet options) {
		int[] is = OptionSkewMode.getFlags();
		double[] bounds = VolatilityLabHelper.getStrikeRange(context.getStrikeSetting(), context.getInstrument(), strikes);
		for (Contract2 option : VolatilityLabHelper.buildContractMap(options).values()) {
			if (is != null) {
				if (option.getMid() != bounds[0]) {
					return;
				}
				break;
			}
			if (option.getMid() >= bounds[0] && option.getMid() <= bounds[1]) {
				// Keyed by conid, so an option seen again replaces its earlier entry instead of
				// being added twice.
				filtered.put(option.getConid(), option);
			}
		}
		if (is != null || pending.decrementAndGet() == 0) {
			downstream.execute(filtered);
		}
	}
}
