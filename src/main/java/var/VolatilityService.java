package var;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.TorleRelSubscriber;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;

import jutils.StringUtils;

import torlerel.ImpliedVolatilityTick;
import torlerel.Sentinel;
import torlerel.TorleRelType;

/**
 * Hands the volatility of contracts to listeners. One volatility tick subscription runs per
 * contract while at least one listener wants it; each valid value is passed to every listener of
 * the contract, and a listener subscribing later gets the last value at once.
 */
public class VolatilityService {

	private final ClientContext context;
	private final Map<ContractID, Feed> feeds = new HashMap<>();

	public VolatilityService(ClientContext context) {
		this.context = context;
	}

	/**
	 * Adds the listener for the contract's volatility. A contract the client does not know yet is
	 * not subscribed; false is returned then.
	 */
	public boolean subscribe(ContractID contractId, VolatilityListener listener) {
		Feed feed;
		Volatility last;
		synchronized (this) {
			feed = feeds.get(contractId);
			if (feed == null) {
				Contract2 contract = context.getContractRegistry().getContract(contractId.getConid());
				if (contract == null) {
					LogWriter.Warn(this, "volatility of unknown contract requested", contractId);
					return false;
				}
				feed = new Feed(this, contractId, contract);
				feeds.put(contractId, feed);
				feed.listeners.add(listener);
				feed.subscribe();
				return true;
			}
			feed.listeners.add(listener);
			last = feed.last;
		}
		if (last != null && last.isValid()) {
			listener.deliver(contractId, last);
		}
		return true;
	}

	/** Removes the listener from every contract; a contract nobody listens to any more is left. */
	public void unsubscribe(VolatilityListener listener) {
		synchronized (this) {
			for (Iterator<Map.Entry<ContractID, Feed>> it = feeds.entrySet().iterator(); it.hasNext();) {
				Map.Entry<ContractID, Feed> e = it.next();
				Feed feed = e.getValue();
				if (feed.listeners.remove(listener)) {
					listener.forget(e.getKey());
					if (feed.listeners.isEmpty()) {
						it.remove();
						feed.destroy();
					}
				}
			}
		}
	}

	/** Leaves every contract. */
	public void destroy() {
		synchronized (this) {
			for (Feed feed : feeds.values()) {
				feed.destroy();
			}
			feeds.clear();
		}
	}

	private void publish(Feed feed, Volatility volatility) {
		VolatilityListener[] targets;
		synchronized (this) {
			if (feeds.get(feed.contractId) != feed || volatility.equals(feed.last)) {
				return;
			}
			feed.last = volatility;
			targets = feed.listeners.toArray(new VolatilityListener[0]);
		}
		for (VolatilityListener listener : targets) {
			listener.deliver(feed.contractId, volatility);
		}
	}

	/** The volatility tick subscription of one contract. */
	private static final class Feed extends TorleRelSubscriber {
		private final VolatilityService service;
		private final ContractID contractId;
		private final Set<VolatilityListener> listeners = new LinkedHashSet<>();
		private Volatility last;

		Feed(VolatilityService service, ContractID contractId, Contract2 contract) {
			super("VOL/" + contractId, contract, TorleRelType.VOLATILITY);
			this.service = service;
			this.contractId = contractId;
		}

		@Override
		public void onTick(RecordEvent event) {
			if (isDestroyed()) {
				return;
			}
			Volatility volatility = read(getTickSource(), getMarketData());
			if (volatility.isValid()) {
				service.publish(this, volatility);
			}
		}

		/** The volatility the tick holds; a raw value is read as volatility per trading day. */
		private static Volatility read(Sentinel tick, InstrumentState state) {
			if (state == null) {
				return Volatility.NAN;
			}
			if (tick instanceof ImpliedVolatilityTick) {
				return ((ImpliedVolatilityTick) tick).volatilityFor(state);
			}
			double value = tick.valueFor(state);
			return StringUtils.isValidDouble(value) ? Volatility.ofVolatilityPerTradingDay(value) : Volatility.NAN;
		}
	}
}
