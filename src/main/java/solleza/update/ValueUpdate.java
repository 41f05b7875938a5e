/*
 * Charts one value per applied update on its single series. The value comes from computeValue,
 * which subclasses supply, and Double.MAX_VALUE becomes a gap.
 */
package solleza.update;

import torlerel.TorleRelType;

import solleza.Session;
import solleza.data.DataOrigin;

import jclient.Contract2;

public abstract class ValueUpdate extends TickUpdate {

	public ValueUpdate(Session session, Contract2 dataSource, solleza.freechartbridge.FreeChartBridge freeChartBridge) {
		super(TorleRelType.VALUE,session,dataSource,new solleza.freechartbridge.FreeChartBridge[] {freeChartBridge});
	}

	/**
	 * Package-private, so only subclasses in this package can implement it; returning
	 * Double.MAX_VALUE means no value.
	 */
	abstract double computeValue();

	@Override
	protected void applyUpdate(GraphUpdate graphUpdate) {
		double v = computeValue();
		if (v != Double.MAX_VALUE) {
			getSeries()[0].addValue(false, graphUpdate.getTimestamp(), v, DataOrigin.mktData);
		} else {
			getSeries()[0].addGap(graphUpdate.getTimestamp());
		}
	}

}
