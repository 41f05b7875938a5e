package solleza.update;

import java.util.List;

import jclient.Contract2;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.data.ChartData;

/**
 * Updater of a series drawn from history only, used when the session takes no live bars. Its
 * marker prices come from the historical strategy; live updates do not extend the series, they
 * are only passed on to the observers so the views refresh.
 */
public class HistoricalUpdater extends InstrumentUpdater {

	private final BaseSeries series;

	public HistoricalUpdater(Session sessionClosure, Contract2 instrx, BaseSeries ser)
	{
		super(sessionClosure, instrx, MarkerPriceSubscriber.HISTORICAL_STRATEGY);
		series = ser;
	}

	/** A positive value stops the updater: it stops once its series is gone. */
	@Override
	protected long getValue()
	{
		return series == null || series == BaseSeries.EMPTY ? 1L : 0L;
	}

	/** The time range of the series' bars, or null when it has none. */
	@Override
	protected DataRange createSnapshot(boolean zoomedToNow)
	{
		List<ChartData> bars = series == null ? null : series.snapshot(zoomedToNow);
		if (bars == null || bars.isEmpty())
		{
			return null;
		}
		return new DataRange(series, bars.get(0).getTime(), bars.get(bars.size() - 1).getTime());
	}

	@Override
	protected void applyUpdate(GraphUpdate update)
	{
		notifyUpdate(update);
	}

	@Override
	protected String describe()
	{
		return "historical," + super.describe();
	}
}
