/*
 * Keeps a bar series current from a market price feed. Each dataset update that reaches
 * applyUpdate reads open, high, low and close from the data provider, appends a bar when
 * anyChanged accepts the values, and sends observers a new update that points at that bar. When
 * the updater changes its active flag, createSnapshot reports the time span of the series' current
 * bars.
 */
package solleza.update;

import java.util.List;

import jclient.Contract2;

import jutils.ListSearchUtils;
import jutils.collection.ArrayCache;

import solleza.Session;
import solleza.DateUtils;
import solleza.data.BaseSeries;
import solleza.data.ChartData;
import solleza.data.DataOrigin;

import com.ib.support.indicator.SeriesPoint;

public class BidAskUpdater extends InstrumentUpdater {
	
	private BaseSeries series;
	
	@Override
	protected long getValue()
	{
		// A positive timestamp from the series makes processUpdate stop the updater instead of
		// applying the update.
		return DateUtils.timestampOf(series);
	}
	
	public BidAskUpdater(Session sessionClosure, Contract2 instrx, BaseSeries ser)
	{
		super(sessionClosure, instrx, MarkerPriceSubscriber.ACCOUNT_LIVE_STRATEGY);
		series = ser;
	}
	
	public BidAskUpdater(Session sessionClosure, Contract2 instrx, BaseSeries ser, Settings2 chartInfoClosure)
	{
		super(sessionClosure, instrx, chartInfoClosure);
		series = ser;
	}
	
	@Override
	protected DataRange createSnapshot(boolean zoomedToNow)
	{
		super.createSnapshot(zoomedToNow);
		List<ChartData> bars = series.snapshot(zoomedToNow);
		// The range runs from the first bar's time to the last bar's time. It is null when the
		// snapshot has no bars.
		return !ArrayCache.isEmpty(bars) ? new DataRange(series, ListSearchUtils.first(bars).getTime(), ListSearchUtils.last(bars).getTime()) : null;
	}
	
	@Override
	protected void applyUpdate(GraphUpdate update)
	{
		OhlcValues values = OhlcValues.of(dataProvider.getFeed().getLogin());
		
		double open = values.getOpen();
		double high = values.getHigh();
		double low = values.getLow();
		double close = values.getClose();
		
		if(!anyChanged(open, high, low, close))
		{
			return;
		}
		
		// The returned index locates the new bar, and the SeriesPoint built from it is what
		// observers receive.
		int index = series.addBar(values.getId(), open, high, low, close, update.getDate(), update.getEffectiveTime(), update.getPeriodEnd(), false, DataOrigin.mktData, true, false);
		
		notifyUpdate(new GraphUpdate(update, new SeriesPoint(index, series)));
	}
	
	@Override
	protected String describe()
	{
		// With the prefixes added by the superclasses, the result reads bid/ask,bar,<recipient
		// name>.
		return "bid/ask," + super.describe();
	}
	
}
