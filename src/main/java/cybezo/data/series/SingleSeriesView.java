package cybezo.data.series;

import solleza.shared.BarData;

/**
 * Shows one Tick2 price as a flat bar, with open, high, low and close all equal to it.
 */
final class SingleSeriesView implements BarData {

	final Tick2 series;

	SingleSeriesView(Tick2 series) {
		this.series = series;
	}

	@Override
	public jutils.Quantity getQuantity() {
		return series.getQuantity();
	}

	@Override
	public long getTime() {
		return series.getTime();
	}

	@Override
	public double getClose() {
		return series.getPrice();
	}

	@Override
	public double getLow() {
		return series.getPrice();
	}

	@Override
	public double getHigh() {
		return series.getPrice();
	}

	@Override
	public double getOpen() {
		return series.getPrice();
	}

	@Override
	public boolean isSynthetic() {
		return false;
	}

	/**
	 * Has no count and always throws.
	 */
	@Override
	public long getCount() {
		throw new RuntimeException("Should not be invoked.");
	}

}
