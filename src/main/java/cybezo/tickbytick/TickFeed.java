package cybezo.tickbytick;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jclient.Contract2;

/**
 * One tick-by-tick feed of a contract: the contract, the kind of ticks, the ticker id the server
 * gave it and whether it is enabled. Refreshing it asks its refresh listeners to request the
 * ticks again.
 */
class TickFeed {
	private final Contract2 client;
	private final TickByTickType tickType;
	private final List<Consumer<TickFeed>> refreshListeners = new CopyOnWriteArrayList<>();
	private volatile int tickerId;
	private volatile boolean enabled = true;

	TickFeed(Contract2 client, TickByTickType tickType, int tickerId) {
		this.client = client;
		this.tickType = tickType;
		this.tickerId = tickerId;
	}

	Contract2 getClient() {
		return client;
	}

	TickByTickType getTickType() {
		return tickType;
	}

	int getTickerId() {
		return tickerId;
	}

	/** Moves the feed onto the ticker id the server returned, e.g. after a reconnect. */
	void setTickerId(int tickerId) {
		this.tickerId = tickerId;
	}

	boolean isEnabled() {
		return enabled;
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	void addRefreshListener(Consumer<TickFeed> listener) {
		refreshListeners.add(listener);
	}

	void removeRefreshListener(Consumer<TickFeed> listener) {
		refreshListeners.remove(listener);
	}

	/** Asks the refresh listeners to request the feed again; a disabled feed is left alone. */
	void refresh() {
		if (!enabled) {
			return;
		}
		for (Consumer<TickFeed> listener : refreshListeners) {
			listener.accept(this);
		}
	}

	@Override
	public String toString() {
		return "TickByTick[" + client + " " + tickType + " #" + tickerId + "]";
	}
}
