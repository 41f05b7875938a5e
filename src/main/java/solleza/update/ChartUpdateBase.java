package solleza.update;

import solleza.data.ChartData;

/**
 * Passes the data of a chart source on to its {@link ChartOwner}, keeping the last update passed.
 * Subclasses may hold updates back, for example until the history is complete.
 */
public class ChartUpdateBase {

	private final ChartOwner owner;
	private ChartData lastUpdate;

	public ChartUpdateBase(ChartOwner owner) {
		this.owner = owner;
	}

	/** Passes the update to the owner. */
	public void accept(ChartData update) {
		lastUpdate = update;
		owner.onData(update);
	}

	/** Tells the owner that all historical data has been delivered. */
	public void onHistoryEnd() {
		owner.onHistoryEnd();
	}

	/** Forgets the last update passed. */
	public void reset() {
		lastUpdate = null;
	}

	/** @return the last update passed to the owner, or null after a reset */
	public ChartData getLastUpdate() {
		return lastUpdate;
	}

	public ChartOwner getOwner() {
		return owner;
	}

	protected String getOwnerName() {
		return owner.getOwnerName();
	}

	protected String getChartName() {
		return owner.getChartName();
	}

	protected String getSourceName() {
		return owner.getSourceName();
	}
}
