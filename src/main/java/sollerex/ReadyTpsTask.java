/*
 * Passes one batch of delivered scans to the observer's collector when the scheduler runs the
 * task, so the collector handles them on its own thread.
 */
package sollerex;

import java.util.List;

import calvarel.ia.TheoreticalPriceSet;

import zentalix.PscanTransporterITF.PscanServerType;

/**
 * Hands scans the server delivered to the observer's collector, on the collector's scheduler.
 */
final class ReadyTpsTask implements Runnable {
	private final PscanObserver observer;
	private final PscanServerType serverType;
	private final String owner;
	private final List<TheoreticalPriceSet> tpsList;

	ReadyTpsTask(PscanObserver observer, PscanServerType serverType, String owner, List<TheoreticalPriceSet> tpsList) {
		this.observer = observer;
		this.serverType = serverType;
		this.owner = owner;
		this.tpsList = tpsList;
	}

	@Override
	public void run() {
		// Does nothing after the collection finished; scans of contracts no longer pending are
		// skipped, so a late or repeated batch changes nothing.
		observer.collector.onReady(tpsList);
	}

	@Override
	public String toString() {
		// The server type and owner serve only this description; a null list counts as 0 scans.
		return "ready " + serverType + " " + owner + " " + (tpsList == null ? 0 : tpsList.size());
	}
}
