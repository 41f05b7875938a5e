/*
 * Draws the midpoint of the contract's quote as a line: each update reads bid and ask from the
 * subscribed state, skips one-sided quotes and outdated timestamps, and adds their average as a
 * market data point.
 */
package solleza.update;

import solleza.Session;
import solleza.data.DataOrigin;
import solleza.freechartbridge.FreeChartBridge;

import java.util.Date;

import jclient.Contract2;
import jclient.InstrumentState;

/**
 * Line of the midpoint of the contract's bid and ask.
 */
public class LimitedTextDocument extends LineUpdater {

	public LimitedTextDocument(Session session, Contract2 dataSource, FreeChartBridge freeChartBridge) {
		super(session, dataSource, freeChartBridge);
	}

	@Override
	protected void applyUpdate(GraphUpdate graphUpdate) {
		InstrumentState state = getSubscription();
		// Both sides are needed; a one-sided quote has no midpoint.
		if (!state.hasBid() || !state.hasAsk()) {
			return;
		}
		Date ts = graphUpdate.getTimestamp();
		if (isOutdated(ts.getTime())) {
			return;
		}
		// Plain average of the two sides, e.g. bid 10.00 and ask 10.02 give 10.01.
		double mid = (state.getBid() + state.getAsk()) / 2;
		FreeChartBridge fcb = getFreeChartBridge();
		// The point counts as changed when the update was notified or the bridge reports a
		// different value for this time.
		fcb.addPoint(false, ts, mid, graphUpdate.isNotified() || fcb.hasChanged(ts, mid), DataOrigin.mktData);
	}

	@Override
	public String toString() {
		return "MidpointLine[" + getFreeChartBridge().getName() + "]";
	}
}
