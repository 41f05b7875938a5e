/*
 * Total-size update that plots the price source's index price as one chart point for each graph
 * update, keeping the chart point it was built for.
 */
package solleza.settings;

import solleza.Session;
import solleza.data.DataOrigin;
import solleza.freechartbridge.FreeChartBridge;
import solleza.update.GraphUpdate;
import solleza.update.TotalSizeUpdate;

import java.util.Date;

import jclient.Contract2;

class ChartPointUpdate extends TotalSizeUpdate {

	final ChartPoint owner;

	ChartPointUpdate(ChartPoint chartPoint, Session session, Contract2 contract, FreeChartBridge[] ca) {
		super(session, contract, ca);
		this.owner = chartPoint;
	}

	@Override
	protected void emitTotalSize(FreeChartBridge instrument, GraphUpdate bpvo) {
		double indexPrc = getPriceSource().getIndexPrice();
		// Double.MAX_VALUE stands for no index price, in which case no point is added.
		if(indexPrc != Double.MAX_VALUE) {
			Date dt = bpvo.getTimestamp();
			boolean bNN = bpvo.isNotified();
			// An update that is not yet notified still counts as notified when the bridge already
			// holds a point at that timestamp and price.
			if(!bNN) {
				bNN = instrument.hasPointAt(bpvo.getTimestamp(), indexPrc);
			}
			instrument.addPoint(false, dt, indexPrc, bNN, DataOrigin.mktData);
		}
	}
}
