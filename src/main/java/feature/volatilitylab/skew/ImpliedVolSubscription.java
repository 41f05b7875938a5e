/*
 * Tracks, for one contract, whether a valid last price and a valid implied volatility have
 * arrived, and runs a pending action once both have. subscribeNow registers the object for last,
 * implied-vol and close implied-vol updates. Each onMarketData call rechecks only the flags not
 * yet set. When both are set, it takes the pending action out atomically, so an action passed to
 * setPending runs at most once. destroy, which dispose also reaches, unsubscribes from all three
 * types and drops the pending action.
 */
package feature.volatilitylab.skew;

import solleza.data.MarkerPrice;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import feature.volatilitylab.base.VolatilityLabHelper;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.RecordObserver;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordHandle;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

/**
 * Tracks whether last price and implied volatility are available for a contract.
 *
 */
class ImpliedVolSubscription implements RecordHandle, RecordObserver, Disposable {

	/**
	 * Set once a valid last price is seen and never cleared, so later events skip the price
	 * lookup.
	 */
	private final AtomicBoolean hasPrice = new AtomicBoolean(false);
	/**
	 * Set once either the live or the closing implied vol is valid.
	 */
	private final AtomicBoolean hasImpliedVol = new AtomicBoolean(false);
	private final Contract2 contract;
	/**
	 * Action to run when both values are ready; it is cleared when taken and on destroy.
	 */
	private final AtomicReference<Runnable> pendingAction = new AtomicReference<>();

	ImpliedVolSubscription(Contract2 contract) {
		this.contract = contract;
	}

	public boolean hasPriceReady() {
		return hasPrice.get();
	}

	public boolean hasImpliedVolReady() {
		return hasImpliedVol.get();
	}

	@Override
	public boolean keepAliveAllowed() {
		return false;
	}

	public void setPending(Runnable r) {
		pendingAction.set(r);
	}

	@Override
	public void onMarketData(RecordEvent rev) {
		int[] is = OptionSkewMode.getFlags();
		// record whether price and implied vol have arrived
		boolean done = hasPrice.get();
		// first check
		if (is == null && !done) {
			done = StringUtils.isValid(VolatilityLabHelper.getLastPrice(contract));
			if (is == null && done) {
				hasPrice.set(true);
			}
			done = hasImpliedVol.get();
		} else if (is == null) {
			done = hasImpliedVol.get();
		}
		// second check
		if (is == null) {
			impliedVolCheck: {
				if (!done) {
					// Live implied vol is tried first; when it is valid, the closing value is not
					// consulted.
					done = StringUtils.isValid(MarkerPrice.IMPL_VOL.getPrice(contract, KeepAlivePreference.AS_IS));
					if (is == null) {
						if (done) {
							hasImpliedVol.set(true);
							done = hasPriceReady();
							break impliedVolCheck;
						}
						// Falls back to the closing implied vol when the live value is not valid.
						done = StringUtils.isValid(MarkerPrice.CLOSE_IMPL_VOL.getPrice(contract, KeepAlivePreference.AS_IS));
					}
					if (is == null) {
						if (done) {
							hasImpliedVol.set(true);
						}
						done = hasPriceReady();
					}
				} else {
					done = hasPriceReady();
				}
			}
		}
		// From here, done means the price is ready; both flags must hold before the action is
		// taken.
		if (is == null) {
			if (!done) {
				return;
			}
			done = hasImpliedVolReady();
		}
		if (!done) {
			return;
		}
		// getAndSet(null) gives the action to only one caller, so two concurrent market-data
		// events cannot both run it.
		Runnable r = pendingAction.getAndSet(null);
		if (is != null || r != null) {
			r.run();
		}
	}

	private void subscribeAll() {
		InstrumentState state = contract.getState();
		MarkerPrice.LAST.subscribe(state, this);
		MarkerPrice.IMPL_VOL.subscribe(state, this);
		MarkerPrice.CLOSE_IMPL_VOL.subscribe(state, this);
	}

	private void unsubscribeAll() {
		InstrumentState state = contract.getState();
		MarkerPrice.LAST.desubscribe(state, this);
		MarkerPrice.IMPL_VOL.desubscribe(state, this);
		MarkerPrice.CLOSE_IMPL_VOL.desubscribe(state, this);
	}

	@Override
	public void destroy() {
		unsubscribeAll();
		// Clearing the action means an event arriving after destroy finds nothing to run.
		pendingAction.set(null);
	}

	/** The presenter drops its observer through StringUtils.dispose, which calls this. */
	public void dispose() {
		destroy();
	}

	/**
	 * Registers sub for the three price types; its readiness flags can only become true through
	 * the onMarketData calls that follow.
	 */
	static void subscribeNow(ImpliedVolSubscription sub) {
		sub.subscribeAll();
	}
}
