/*
 * Base for tick updates that write timestamped values straight to the first series through
 * emitValue, which turns Double.MAX_VALUE into a gap.
 */
package solleza.update;

import torlerel.Sentinel;

import solleza.Session;
import solleza.data.DataOrigin;

import java.util.Date;

import jclient.Contract2;

public abstract class TimedValueUpdate extends TickUpdate {

	protected TimedValueUpdate(Sentinel tickType, Session session, Contract2 dataSource,
			solleza.freechartbridge.FreeChartBridge[] freeChartBridges) {
		super(tickType, session, dataSource, freeChartBridges);
	}

	protected void emitValue(Date timestamp,double value) {
		// While suspended nothing is written, not even a gap.
		if (isSuspended()) {return;}
		if (value != Double.MAX_VALUE) {
			getSeries()[0].addValue(
					false,
					timestamp,
					value,
					DataOrigin.mktData);			
		} else {
			getSeries()[0].addGap(timestamp);
		}
		
	}

}
