/*
 * Charts a contract's buy size and sell size on the first two series and, when a third series
 * exists, their sum. Integer.MAX_VALUE marks a missing side, which is skipped without a gap. The
 * sum uses whichever sides are present.
 */
package solleza.update;

import torlerel.TorleRelType;

import solleza.Session;
import solleza.data.DataOrigin;

import jclient.Contract2;
import jclient.InstrumentState;

public class TotalSizeUpdate extends TickUpdate {

	public TotalSizeUpdate(Session session, Contract2 dataSource, solleza.freechartbridge.FreeChartBridge[] freeChartBridges) {
		super(TorleRelType.TOTAL_SIZE,session,dataSource,freeChartBridges);
	}

	@Override
	protected void applyUpdate(GraphUpdate graphUpdate) {
		if (isSuspended()) {return;}
		InstrumentState s = getSubscription();
		// Each side gets its own change test, which is forced true when the update was notified.
		if (s.getBuySize() != Integer.MAX_VALUE) {
			getSeries()[0].addPoint(
					false,
					graphUpdate.getTimestamp(),
					s.getBuySize(),
					graphUpdate.isNotified() || getSeries()[0].hasChanged(graphUpdate.getTimestamp(), s.getBuySize()),
					DataOrigin.mktData);			
		}
		if (s.getSellSize() != Integer.MAX_VALUE) {
			getSeries()[1].addPoint(
					false,
					graphUpdate.getTimestamp(),
					s.getSellSize(),
					graphUpdate.isNotified() || getSeries()[1].hasChanged(graphUpdate.getTimestamp(), s.getSellSize()),
					DataOrigin.mktData);
		}
		// the sum is only drawn when a third series is configured
		if (getSeries().length == 3) {
			// emitTotalSize reads the subscription again instead of reusing the sizes read above.
			emitTotalSize(getSeries()[2],graphUpdate);
		}
	}

	/** The prices of the data source, among them its computed index value. */
	protected jclient.ContractPrices getPriceSource() {
		return getDataSource().getPriceSource();
	}

	protected void emitTotalSize(solleza.freechartbridge.FreeChartBridge fcb,GraphUpdate graphUpdate) {
		InstrumentState s = getSubscription();
		// Held as a long, so adding two sizes cannot overflow int. It starts at Integer.MAX_VALUE
		// to mean no size yet. For example, buy 300 and sell 200 give 500, and sell 200 alone
		// gives 200. With neither side present, nothing is drawn.
		long q = Integer.MAX_VALUE;
		if (s.getBuySize() != Integer.MAX_VALUE) {
			q = s.getBuySize();
		}
		if (s.getSellSize() != Integer.MAX_VALUE) {
			if (q != Integer.MAX_VALUE) {
				q += s.getSellSize();
			} else {
				q = s.getSellSize();
			}
		}
		if (q != Integer.MAX_VALUE) {
			fcb.addPoint(
					false,
					graphUpdate.getTimestamp(),
					q,
					graphUpdate.isNotified() || fcb.hasChanged(graphUpdate.getTimestamp(), q),
					DataOrigin.mktData);
		}
	}
	
}
