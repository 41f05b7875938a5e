package solleza.xml;

/**
 * A bar of a historical answer: open, high, low and close prices, volume, the volume weighted
 * and the time weighted average over the bar's span, its position in the answer and whether the
 * span is complete. Unknown values are NaN.
 */
public class Bar extends AdjustedEvent<Bar> {

	private double open = Double.NaN;
	private double high = Double.NaN;
	private double low = Double.NaN;
	private double close = Double.NaN;
	private double volume = Double.NaN;
	private double weightedAverage = Double.NaN;
	private double timeAverage = Double.NaN;
	private int index = -1;
	private boolean complete = true;

	public double getOpen() {
		return open;
	}

	public void setOpen(final double value) {
		open = value;
	}

	public double getHigh() {
		return high;
	}

	public void setHigh(final double value) {
		high = value;
	}

	public double getLow() {
		return low;
	}

	public void setLow(final double value) {
		low = value;
	}

	public double getClose() {
		return close;
	}

	public void setClose(final double value) {
		close = value;
	}

	public double getVolume() {
		return volume;
	}

	public void setVolume(final double value) {
		volume = value;
	}

	/** The volume weighted average price of the bar. */
	public double getWeightedAverage() {
		return weightedAverage;
	}

	public void setWeightedAverage(final double value) {
		weightedAverage = value;
	}

	/** The time weighted average price of the bar. */
	public double getTimeAverage() {
		return timeAverage;
	}

	public void setTimeAverage(final double value) {
		timeAverage = value;
	}

	/** Position of the bar in its answer; -1 when not set. */
	public int getIndex() {
		return index;
	}

	public void setIndex(final int value) {
		index = value;
	}

	/** False while the bar's span is still running. */
	public boolean isComplete() {
		return complete;
	}

	public void setComplete(final boolean value) {
		complete = value;
	}

	/** Multiplies all prices of the bar by the factor. */
	@Override
	public void adjustPrice(final double v) {
		open *= v;
		high *= v;
		low *= v;
		close *= v;
		weightedAverage *= v;
		timeAverage *= v;
	}

	/** Multiplies the volume of the bar by the factor. */
	@Override
	public void adjustVolume(final double v) {
		volume *= v;
	}

	/** The close of this bar less the close of the other. */
	@Override
	public double difference(final Bar that) {
		return close - that.close;
	}

	/** The close, after any adjustment. */
	@Override
	public double getAdjustedValue() {
		return close;
	}

}
