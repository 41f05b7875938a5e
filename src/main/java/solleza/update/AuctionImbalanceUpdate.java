/*
 * Charts the auction imbalance reported for a contract as a market-data point on the first series
 * each time an update is applied. The imbalance is read from the subscription's auction info, and
 * invalid numbers are skipped.
 */
package solleza.update;

import torlerel.TorleRelType;

import solleza.Session;
import solleza.data.DataOrigin;

import jclient.Contract2;

import jutils.StringUtils;

public class AuctionImbalanceUpdate extends TickUpdate {

	public AuctionImbalanceUpdate(Session session, Contract2 dataSource,
			solleza.freechartbridge.FreeChartBridge[] freeChartBridges) {
		super(TorleRelType.AUCTION_IMBALANCE,session,dataSource,freeChartBridges);
	}

	@Override
	protected void applyUpdate(GraphUpdate graphUpdate) {
		int q = getSubscription().getAuctionInfo().getImbalance();
		
		// An invalid number leaves the series untouched: no point is added, and no gap either.
		if (!StringUtils.isValidNumber(q)) {
			return;
		}
		
		getFreeChartBridge().addPoint(false, graphUpdate.getTimestamp(), q, graphUpdate.isNotified(),DataOrigin.mktData);		
	}
	
	@Override
	public String toString() {
		return "AuctionImbalance["+getFreeChartBridge().getName()+"]";
	}

}
