package cybezo.data.series;

import java.util.logging.Level;

import jutils.ChartLogWriter;
import jutils.LogUtils;

import org.jfree.data.Range;

/**
 * Represents the visible and scrollable range of the view.
 *
 */
class ZoomRange {

	private ZoomRange() {
	}

	ZoomRange(ConstructorToken token) {
		this();
	}

	private double scale = -1;
	private double offset = 0;

	private Range viewRange;
	private Range scrollRange;

	/**
	 * @return the view range
	 */

	public Range getViewRange() {
		return viewRange;
	}

	/**
	 * @param newScrollRange
	 *            the scrollRange to set
	 */

	public void setScrollRange(Range newScrollRange) {
		// Invalid ranges are ignored, keeping the previous scale and offset.
		if (!com.ib.chart.data.RangeUtils.isValid(newScrollRange)) {
			LogUtils.log(ChartLogWriter.DebugArea.ZOOM, Level.FINER, this, "NOT updating scrollable range", newScrollRange);
			return;
		}

		LogUtils.log(ChartLogWriter.DebugArea.ZOOM, Level.FINEST, this, "Updating scrollable range", scrollRange, newScrollRange);
		scrollRange = newScrollRange;

		// Scale is negative, so the upper bound maps to pixel 0 and the lower bound to
		// Integer.MAX_VALUE. Example: range 0 to 1000 gives a scale of about -2147484, and value 0
		// maps to MAX_VALUE.
		scale = Integer.MAX_VALUE / -scrollRange.getLength();
		offset = scale * scrollRange.getUpperBound();
	}

	public void setRangeFromPixels(int x, int width) {

		// Scale and offset only mean something once a valid scroll range is set.
		if (!com.ib.chart.data.RangeUtils.isValid(scrollRange)){
			return;
		}

		// Inverse of the pixel mapping; because scale is negative, upper comes out below lower,
		// hence the swapped Range arguments.
		double lower = (x + offset) / scale;
		double upper = lower + width / scale;

		LogUtils.log(ChartLogWriter.DebugArea.ZOOM, Level.FINEST, this, "Setting range properties", x, width);
		setViewRange(new Range(upper, lower));
	}

	/**
	 * @param newViewRange
	 *            the viewRange to set
	 */

	public void setViewRange(Range newViewRange) {
		LogUtils.log(ChartLogWriter.DebugArea.ZOOM, Level.FINEST, this, "Updating view range", viewRange, newViewRange);
		viewRange = newViewRange;
	}

	public int getPixelStart() {
		return viewRange == null ? getMaxPixel() : (int) Math.round(-viewRange.getLength() * scale);
	}

	public int getPixelEnd() {
		return viewRange == null ? getMinPixel() : (int) Math.round(viewRange.getUpperBound() * scale - offset);
	}

	public int getMinPixel() {
		return 0;
	}

	/**
	 * @return the maximum pixel position
	 */

	public int getMaxPixel() {
		return Integer.MAX_VALUE;
	}

	@Override
	public String toString() {
		return (viewRange == null ? scrollRange == null ? "N/A" : scrollRange.getLowerBound() + " <= ? <= ? <= " + scrollRange.getUpperBound()
				: scrollRange == null ? "? <= " + viewRange.getLowerBound() + " <= " + viewRange.getUpperBound() + " <= ?"
						: scrollRange.getLowerBound() + " <= " + viewRange.getLowerBound() + " <= " + viewRange.getUpperBound() + " <= "
								+ scrollRange.getUpperBound());
	}

}
