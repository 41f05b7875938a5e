package solleza.update;

import solleza.Session;
import solleza.data.DataOrigin;
import solleza.freechartbridge.FreeChartBridge;

import java.util.Date;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * Line of the auction price of the contract, read from the auction information of its market data.
 */
public class AuctionLineUpdater extends LineUpdater {

	public AuctionLineUpdater(Session session, Contract2 dataSource, FreeChartBridge freeChartBridge) {
		super(session, dataSource, freeChartBridge);
	}

	@Override
	protected void applyUpdate(GraphUpdate graphUpdate) {
		double price = getSubscription().getAuctionInfo().getPrice();
		Date ts = graphUpdate.getTimestamp();
		// Without a valid auction price nothing is drawn for this update.
		if (!StringUtils.isValidPrice(price) || isOutdated(ts.getTime())) {
			return;
		}
		FreeChartBridge fcb = getFreeChartBridge();
		fcb.addPoint(false, ts, price, graphUpdate.isNotified() || fcb.hasChanged(ts, price), DataOrigin.mktData);
	}

	@Override
	public String toString() {
		return "AuctionLine[" + getFreeChartBridge().getName() + "]";
	}
}
