/*
 * Base for updates driven by one tick type. It keeps the series array and hands its first entry to
 * the base class as the drawn line. It listens for its tick type on the data source's registry
 * from start until stop.
 */
package solleza.update;

import torlerel.Sentinel;

import solleza.Session;

import jclient.Contract2;
import jclient.TorleRelListener;

public abstract class TickUpdate extends LineUpdater implements TorleRelListener {

	private final solleza.freechartbridge.FreeChartBridge[] series;
	private final Sentinel tickType;
	
	public solleza.freechartbridge.FreeChartBridge[] getSeries() {
		return series;
	}

	public TickUpdate(Sentinel tickType, Session session, Contract2 dataSource,
			solleza.freechartbridge.FreeChartBridge[] freeChartBridges) {
		// The array must hold at least one series; element 0 becomes the base class's series.
		super(session, dataSource, freeChartBridges[0]);
		this.tickType = tickType;
		this.series = freeChartBridges;
	}

	@Override
	public void start() {
		super.start();
		// The base start runs before the listener is added, and stop removes the listener only
		// after the base has stopped.
		getDataSource().getTorleRelRegistry().addListener(tickType, this);
	}
	
	@Override
	public void stop() {
		super.stop();
		getDataSource().getTorleRelRegistry().removeListener(tickType, this);
	}

	@Override
	protected String describe() {
		return "gentick:"+tickType.getId()+","+super.describe();
	}
	
}
