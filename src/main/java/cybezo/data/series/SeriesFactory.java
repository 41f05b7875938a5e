package cybezo.data.series;

import java.util.concurrent.atomic.AtomicReference;

import solleza.data.ChartData;
import solleza.shared.SharedBar;

import jutils.Quantity;

/**
 * Builds shared bars from chart points and the volumes they report.
 */
public final class SeriesFactory {

	/**
	 * The fields two chart points are compared on by default (see SeriesPairCheck): open, high, low,
	 * close and volume.
	 */
	public static final AtomicReference<String> defaultTolerance = new AtomicReference<String>("%o%h%l%c%v");

	private SeriesFactory() {
	}

	/** The bar of one chart point: its time, prices, volume and whether it holds no trade. */
	public static SharedBar fromChartData(ChartData data) {
		return new SharedBar(data.getTimestamp(), data.getOpen(), data.getHigh(), data.getLow(), data.getClose(),
				data.getVolume(), data.isEmpty());
	}

	/**
	 * The volume of a bar in shares. Bar volumes (period above 0) come in units of boost shares, null
	 * meaning single shares; tick volumes (period 0 or less) are taken as they are. With optimize the
	 * result is rounded to whole shares. An invalid volume counts as 0.
	 */
	public static Quantity resolveVolume(Quantity volume, int period, Integer boost, boolean optimize) {
		if (volume == null || !volume.isValid()) {
			return Quantity.ZERO;
		}
		Quantity result = volume;
		if (period > 0 && boost != null && boost.intValue() > 1) {
			result = result.multiply(boost.longValue());
		}
		return optimize ? result.round() : result;
	}
}
