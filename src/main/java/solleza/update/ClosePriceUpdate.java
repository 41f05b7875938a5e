/*
 * Charts a contract's display close price on the first series for each applied update, or adds a
 * gap when no close price is known.
 */
package solleza.update;

import torlerel.TorleRelType;

import solleza.Session;
import solleza.data.DataOrigin;

import jclient.Contract2;
import jclient.InstrumentState;

public class ClosePriceUpdate extends TickUpdate {

	public ClosePriceUpdate(Session session, Contract2 dataSource,
			solleza.freechartbridge.FreeChartBridge[] freeChartBridges) {
		super(TorleRelType.CLOSE_PRICE,session,dataSource,freeChartBridges);
	}

	@Override
	protected void applyUpdate(GraphUpdate graphUpdate) {
		InstrumentState s = getSubscription();
		// A raw close price of Double.MAX_VALUE marks an unknown close. The check uses the raw
		// value, while the point and its change test use the display value.
		if (s.getClosePrice() != Double.MAX_VALUE) {
			getSeries()[0].addPoint(
					false,
					graphUpdate.getTimestamp(),
					s.getDisplayClosePrice(),
					graphUpdate.isNotified() || getSeries()[0].hasChanged(graphUpdate.getTimestamp(), s.getDisplayClosePrice()),
					DataOrigin.mktData);
		} else {
			getSeries()[0].addGap(graphUpdate.getTimestamp());
		}
	}

}
