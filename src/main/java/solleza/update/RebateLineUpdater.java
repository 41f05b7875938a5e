package solleza.update;

import solleza.Session;
import solleza.data.DataOrigin;
import solleza.data.MarkerPrice;
import solleza.freechartbridge.ChartSeries;
import solleza.freechartbridge.FreeChartBridge;

import java.util.Date;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * Line of the contract's rebate rate. The rate comes with the securities lending tick, which is
 * subscribed between start and stop.
 */
public class RebateLineUpdater extends LineUpdater {

	/** The target must be a chart bridge series. */
	public RebateLineUpdater(Session session, Contract2 dataSource, ChartSeries target) {
		super(session, dataSource, (FreeChartBridge) target);
	}

	@Override
	public void start() {
		super.start();
		MarkerPrice.REBATE_RATE.subscribe(getSubscription(), this);
	}

	@Override
	public void stop() {
		MarkerPrice.REBATE_RATE.desubscribe(getSubscription(), this);
		super.stop();
	}

	@Override
	protected void applyUpdate(GraphUpdate graphUpdate) {
		double rate = MarkerPrice.REBATE_RATE.getPrice(getSubscription());
		Date ts = graphUpdate.getTimestamp();
		if (!StringUtils.isValid(rate) || isOutdated(ts.getTime())) {
			return;
		}
		FreeChartBridge fcb = getFreeChartBridge();
		fcb.addPoint(false, ts, rate, graphUpdate.isNotified() || fcb.hasChanged(ts, rate), DataOrigin.mktData);
	}

	@Override
	public String toString() {
		return "RebateLine[" + getFreeChartBridge().getName() + "]";
	}
}
