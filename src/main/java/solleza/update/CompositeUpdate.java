package solleza.update;

import solleza.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import jclient.Contract2;
import jclient.record.Subscribable;

import jutils.ListSearchUtils;
import jutils.collection.ArrayCache;

public abstract class CompositeUpdate extends LineUpdater {

	private boolean active;
	
	/**
	 * Subclasses with more than one series override this so that activation reaches all of them.
	 */
	protected List<solleza.freechartbridge.FreeChartBridge> getSeriesList() {
		return Collections.singletonList(getFreeChartBridge());
	}
	
	public CompositeUpdate(Session session, Contract2 dataSource,
			solleza.freechartbridge.FreeChartBridge freeChartBridge) {
		super(session, dataSource, freeChartBridge);
	}

	/** The subscriptions of the parts of the update; what the base offers by default. */
	protected Subscribable getPool() {
		return super.getSecondPeriod();
	}

	/** The subscription that feeds the update; what the base offers by default. */
	protected Subscribable selectSubscription() {
		return super.getFirstPeriod();
	}

	/** The feeding subscription is let go at once when the update is suspended. */
	@Override
	protected Subscribable getFirstPeriod() {
		return selectSubscription();
	}

	/** The parts' subscriptions are kept until the suspension times out. */
	@Override
	protected Subscribable getSecondPeriod() {
		return getPool();
	}

	@Override
	public DataRange updateInstrument(Contract2 dataSource) {
		// Only the series of the selected instrument stay active.
		active = Objects.equals(getDataSource(), dataSource);
		for (solleza.freechartbridge.FreeChartBridge fcb : getSeriesList()) {
			fcb.setActive(active);	
		}		
		return super.updateInstrument(dataSource);
	}

	@Override
	public DataRange updateInstruments(List<Contract2> dataSource) {
		List<DataRange> dr = new ArrayList<>();
		
		// Stays inactive once off. It also turns off when the list contains this data source.
		active = active && ! dataSource.contains(getDataSource());
		for (solleza.freechartbridge.FreeChartBridge fcb : getSeriesList()) {
			List<solleza.calculators.DataPoint> l = 
				fcb.setActive(active);
			DataRange r = 
				ArrayCache.isEmpty(l)
				?null
				:new DataRange(
				fcb,
				ListSearchUtils.first(l).getTime(),
				ListSearchUtils.last(l).getTime()
			);
			if (r != null) {
				dr.add(r);
			}
		}		
		super.updateInstruments(dataSource);
		// Only the first non-empty range is returned, or null when every series came back empty.
		return ListSearchUtils.firstOr(dr, null);
	}

	
	
}
