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
