package feature.volatilitylab.skew;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import jalrotor.models.Callback;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.RecordHandle;

import jutils.PendingHandle;
import jutils.SubscriptionGroup;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import solleza.data.MarkerPrice;

/**
 * Computes one series: loads the implied volatility of each option through the manager's loader
 * and follows its updates until the series' subscriptions are destroyed. Runs once; the reset
 * flag tells a later run that it already started.
 */
final class RequestTask implements Runnable {
	private static final Logger LOG = LogManager.getLogger(RequestTask.class);

	private final SkewChartManager manager;
	private final String tracking;
	private final String name;
	private final AtomicBoolean reset;
	private final OutputWatcher monitor;
	private final SubscriptionGroup localSubs;
	private final List<Contract2> options;
	private final ConcurrentHashMap<Contract2, Double> noIv;

	RequestTask(SkewChartManager manager, String tracking, String name, AtomicBoolean reset, OutputWatcher monitor,
			SubscriptionGroup localSubs, List<Contract2> options, ConcurrentHashMap<Contract2, Double> noIv) {
		this.manager = manager;
		this.tracking = tracking;
		this.name = name;
		this.reset = reset;
		this.monitor = monitor;
		this.localSubs = localSubs;
		this.options = options;
		this.noIv = noIv;
	}

	@Override
	public void run() {
		if (localSubs.isCancelled() || SkewChartManager.isRefreshingFor(manager) || !reset.compareAndSet(false, true)) {
			return;
		}
		LOG.debug("Computing series {} ({})", name, tracking);
		// Every option counts as without implied volatility until one arrives.
		for (Contract2 option : options) {
			noIv.put(option, option.getStrike());
		}
		for (Contract2 option : options) {
			follow(option);
			load(option);
		}
	}

	/* Asks the loader for the option's implied volatility; the answer goes to the watcher. */
	@SuppressWarnings("unchecked")
	private void load(final Contract2 option) {
		if (localSubs.isCancelled()) {
			return;
		}
		Callback<Double> callback = iv -> deliver(option, iv);
		SkewChartManager.getIvLoader().load(option, new PendingHandle(), callback);
	}

	/* Follows the option's implied volatility until the series' subscriptions are destroyed. */
	private void follow(final Contract2 option) {
		final RecordHandle handle = new RecordHandle() {
			@Override
			public boolean keepAliveAllowed() {
				return false;
			}

			@Override
			public void onMarketData(RecordEvent event) {
				// An update is read directly: the shared cache would still hold the older value.
				deliver(option, ImpliedVolFunctions.LOOKUP.apply(option));
			}
		};
		MarkerPrice.IMPL_VOL.subscribe(option.getState(), handle);
		localSubs.add(new SubscriptionGroup() {
			@Override
			public void destroy() {
				super.destroy();
				MarkerPrice.IMPL_VOL.desubscribe(option.getState(), handle);
			}
		});
	}

	private void deliver(Contract2 option, Double iv) {
		if (!localSubs.isCancelled()) {
			monitor.onValue(option, iv);
		}
	}
}
