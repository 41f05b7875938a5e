package torlerel;

import feature.volatilitylab.base.TorleRelSubscriber;

import java.util.concurrent.CompletableFuture;

import jclient.Contract2;
import jclient.record.RecordObserver;

/**
 * Subscribes to the tick data generic ticks of a contract and completes a future with the first
 * tick data registered under the given key.
 */
public class TickSubscription extends TorleRelSubscriber implements RecordObserver {

	private final CompletableFuture<TickInfo> tickFuture = new CompletableFuture<>();
	private final String tickKey;

	public TickSubscription(String key, Contract2 contract) {
		super("tickData", contract, TorleRelType.TICK_DATA);
		this.tickKey = key;
	}

	@Override
	protected int getRefreshInterval() {
		return 100;
	}

	/** Subscribes; the returned future stays pending until tick data arrives for the key. */
	public CompletableFuture<TickInfo> request() {
		super.subscribe();
		return tickFuture;
	}

	@Override
	protected void onTick(TorleRelRegistry reg) {
		reg.register(tickKey, this);
	}

	private final java.util.Set<rallero.MarketRecord> subscribers = new java.util.concurrent.CopyOnWriteArraySet<>();

	/** Adds a record that is told about the data of this subscription. */
	public void addSubscriber(rallero.MarketRecord record) {
		if (record != null) {
			subscribers.add(record);
		}
	}

	public void removeSubscriber(rallero.MarketRecord record) {
		subscribers.remove(record);
	}

	/** The records subscribed, as a copy that later changes do not touch. */
	public java.util.Set<rallero.MarketRecord> getSubscribers() {
		return new java.util.LinkedHashSet<>(subscribers);
	}

	/** The key the subscription registers under, e.g. "a=vol". */
	public String getRegistrationCode() {
		return tickKey;
	}

	/** Called with received tick data; only the first non-null value completes the future. */
	public void onData(TickInfo tick) {
		if (tick != null) {
			tickFuture.complete(tick);
		}
	}
}
