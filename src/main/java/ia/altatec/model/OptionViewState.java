package ia.altatec.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jfree.data.Range;

/**
 * The axis ranges of the option model view: strikes (x), days to expiry (y) and multipliers (z),
 * as the formatter computed them from the shown series. A null range means no data on that axis.
 */
public class OptionViewState {

	private Range xRange;
	private Range yRange;
	private Range zRange;
	private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

	/** Stores the three ranges and tells the listeners when any of them changed. */
	public void setRanges(Range xRange, Range yRange, Range zRange) {
		boolean changed = !java.util.Objects.equals(this.xRange, xRange) || !java.util.Objects.equals(this.yRange, yRange)
				|| !java.util.Objects.equals(this.zRange, zRange);
		this.xRange = xRange;
		this.yRange = yRange;
		this.zRange = zRange;
		if (changed) {
			listeners.forEach(Runnable::run);
		}
	}

	public Range getXRange() {
		return xRange;
	}

	public Range getYRange() {
		return yRange;
	}

	public Range getZRange() {
		return zRange;
	}

	/** @return true when every axis has a range */
	public boolean hasRanges() {
		return xRange != null && yRange != null && zRange != null;
	}

	public void addListener(Runnable listener) {
		listeners.add(listener);
	}

	public void removeListener(Runnable listener) {
		listeners.remove(listener);
	}

	@Override
	public String toString() {
		return "x=" + xRange + " y=" + yRange + " z=" + zRange;
	}
}
