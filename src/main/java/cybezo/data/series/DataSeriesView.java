package cybezo.data.series;

import solleza.data.ChartData;
import solleza.shared.BarData;

/**
 * Exposes a ChartData as a BarData by delegation; bars from this view are never synthetic.
 */
final class DataSeriesView implements BarData {

	final ChartData source;

	DataSeriesView(ChartData source) {
		this.source = source;
	}

	@Override
	public jutils.Quantity getQuantity() {
		return source.getQuantity();
	}

	@Override
	public long getTime() {
		return source.getTime();
	}

	@Override
	public double getClose() {
		return source.getClose();
	}

	@Override
	public double getLow() {
		return source.getLow();
	}

	@Override
	public double getHigh() {
		return source.getHigh();
	}

	@Override
	public double getOpen() {
		return source.getOpen();
	}

	@Override
	public boolean isSynthetic() {
		return false;
	}

	@Override
	public long getCount() {
		return source.getCount();
	}
}
