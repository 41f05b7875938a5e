/*
 * Draws the bid and ask prices of one contract as two chart series. Two series trackers, one per
 * side, are pooled together and registered under the series names. The bid/ask listener
 * subscription is offered only once both trackers are ready. Each applied update reads the
 * instrument state and writes a point or a gap to each series. It first checks for suspension, a
 * missing second series, an outdated timestamp and whether any quote is available.
 */
package solleza.update;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import solleza.Session;
import solleza.data.DataOrigin;
import solleza.settings.BidAskSettings;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.Subscribable;
import jclient.record.SubscribableGroup;

import jutils.ChartLogWriter;
import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;
import jutils.StringUtils;
import jutils.Quantity;

public class BidAskUpdate extends CompositeUpdate {

	/**
	 * Whether the contract is linked; for linked contracts, zero and negative prices are also
	 * charted.
	 */
	private final boolean linked;
	private final solleza.freechartbridge.FreeChartBridge secondSeries;
	private final SeriesTracker bidUpdater;
	private final SeriesTracker askUpdater;
	private final SubscribableGroup pool;
	private final Subscribable subscription;
	/**
	 * Built on the first request and then reused; it holds the bid series first and the ask series
	 * second.
	 */
	private List<solleza.freechartbridge.FreeChartBridge> seriesCache;

	
	@Override
	protected List<solleza.freechartbridge.FreeChartBridge> getSeriesList() {
		if (seriesCache==null) {
			seriesCache = Arrays.asList(getFreeChartBridge(),secondSeries);
		}
		return seriesCache;
	}
	
	@Override
	protected Subscribable getPool() {
		return pool;
	}

	public BidAskUpdate(Session session, Contract2 dataSource, solleza.freechartbridge.FreeChartBridge line ,
						solleza.freechartbridge.FreeChartBridge secondline) {
		super(session, dataSource, line);
		this.subscription = new BidAskListener(this);
		this.pool=new SubscribableGroup();
		this.secondSeries = secondline;
		this.linked = Contract2.isLinked(dataSource);
		// The trackers use ric only when both the registry settings and the data source enable it.
		boolean ric = session.getSeriesRegistry().getSettings().isRicEnabled() && dataSource.isRic();
		bidUpdater = new SeriesTracker(this,line,dataSource,ric,BidAskSettings.BID);
		askUpdater = new SeriesTracker(this,secondline,dataSource,ric,BidAskSettings.ASK);
		pool.add(bidUpdater);
		pool.add(askUpdater);
		session.getSeriesRegistry().register(line.getName(), bidUpdater);
		session.getSeriesRegistry().register(secondline.getName(), askUpdater);
	}
	
	@Override
	protected Subscribable selectSubscription() {
		// Until both trackers report ready, the update is fed by the empty subscription, so
		// neither side is drawn alone.
		if (bidUpdater.isReady() && askUpdater.isReady()) {
			return subscription;
		} else {
			return Subscribable.EMPTY;
		}
	}	

	@Override
	public void start() {
		super.start();
		bidUpdater.start();
		askUpdater.start();
	}
	
	@Override
	public void stop() {
		super.stop();
		bidUpdater.stop();
		askUpdater.stop();
	}

	@Override
	protected void applyUpdate(GraphUpdate graphUpdate) {
		if (isSuspended()){ 
			return;
		}
		if (secondSeries == null) {
			return;
		}
		solleza.freechartbridge.FreeChartBridge fcb = getFreeChartBridge();
		Date timestamp = graphUpdate.getTimestamp();
		if (isOutdated(timestamp.getTime())) {
			return;
		}
		InstrumentState s = getSubscription();
		// With neither a live quote nor a snapshot, both series get a gap at this timestamp.
		if (!s.isQuoteAvailable() && !s.isSnapshotAvailable()) {
			fcb.addGap(timestamp);
			secondSeries.addGap(graphUpdate.getTimestamp());
			return;
		}
		double bid = s.getBid();
		double ask = s.getAsk();
		boolean b = StringUtils.isValidPrice(bid);
		if (!b) {
			fcb.addGap(timestamp);
		} else {
			// non-positive prices are only drawn for linked contracts
			if (bid > 0 || linked) {
				// A positive bid, or any bid on a linked contract, is drawn only if its size is
				// valid. For example, a bid of 0 on an unlinked contract becomes a gap.
				b = Quantity.isValid(s.getBidSize());	
			} else {
				b = false;
			}
			if (b) {
				emitLogged(false, fcb,timestamp,bid, graphUpdate.isNotified(),DataOrigin.mktData);
			} else {
				fcb.addGap(timestamp);
			}
		}
		b = StringUtils.isValidPrice(ask);
		if (!b) {
			secondSeries.addGap(timestamp);
		} else {
			if (ask > 0 || linked) {			
				b = Quantity.isValid(s.getAskSize());
			} else {
				secondSeries.addGap(timestamp);				
				return;
			}
			if (b) {
				emitLogged(false, secondSeries,timestamp,ask, graphUpdate.isNotified(),DataOrigin.mktData);
			} else {
				secondSeries.addGap(timestamp);
			}				
		}			
	}

	private void emitLogged(boolean b, solleza.freechartbridge.FreeChartBridge fcb, Date timestamp, double val,boolean notified,DataOrigin orig) {
		// A point counts as changed when the update was notified or the bridge reports a different
		// value at this time. The index returned by addPoint is only logged.
		boolean changed = notified || fcb.hasChanged(timestamp, val);
		int bidIndex;
		bidIndex = 
			fcb.addPoint(
				b, 
				timestamp, 
				val, 
				changed,
				orig);
		LogUtils.log(
				ChartLogWriter.DebugArea.UPDATE,
				Level.FINEST,
				this,
				timestamp.getTime(),
				val,
				changed,
				bidIndex);
	}

	@Override
	protected String describe() {
		return "bid/ask,"+super.describe();
	}
	
}
