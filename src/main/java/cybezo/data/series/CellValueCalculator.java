package cybezo.data.series;

import solleza.data.DataOrigin;
import jutils.Quantity;

/**
 * Base of the values stored in a series cell: a point of a time span with its volume, whether it
 * was aggregated from finer points and where its data came from. Subclasses hold the prices and
 * may clip a value that jumps too far from a reference cell.
 */
public abstract class CellValueCalculator extends AbstractSeriesPoint {

	private final boolean aggregate;

	/** Where the cell's data came from (history, live market data, synthetic). */
	protected DataOrigin hmdsData;

	/** The clipping width in percent last applied by updateFrom; Integer.MAX_VALUE when off. */
	protected int clipPercent = Integer.MAX_VALUE;

	protected CellValueCalculator(boolean hasDate, long startTime, long endTime, Quantity volume, boolean aggregate, DataOrigin origin) {
		super(hasDate, startTime, endTime, volume);
		this.aggregate = aggregate;
		this.hmdsData = origin == null ? DataOrigin.invalid : origin;
	}

	protected CellValueCalculator(CellValueCalculator other) {
		super(other);
		this.aggregate = other.aggregate;
		this.hmdsData = other.hmdsData;
		this.clipPercent = other.clipPercent;
	}

	/** The cell's main value. */
	public abstract Quantity getValue();

	/** Whether the shown value is a clipped one. */
	public abstract boolean isClipped();

	/** How many values the cell holds. */
	public abstract int size();

	/** Whether a next value was set for the cell. */
	public abstract boolean isNextSet();

	/** Drops the cell's values. */
	public abstract void reset();

	/** Clips the value against the other cell when it moved by more than w percent. */
	public abstract void updateFrom(CellValueCalculator other, int w);

	/** Whether the cell was aggregated from finer cells. */
	public boolean isAggregate() {
		return aggregate;
	}

	/** The main value as a price; NaN while unset. */
	@Override
	public double getPrice() {
		Quantity value = getValue();
		return Quantity.isValid(value) ? value.doubleValue() : Double.NaN;
	}

	/** Same as getValue. */
	public Quantity getQuantity() {
		return getValue();
	}

	/** Appends the time span, volume and origin to the description. */
	public void appendTo(StringBuilder sb) {
		sb.append(", start: ").append(getStartTime())
			.append(", end: ").append(getEndTime())
			.append(", volume: ").append(getVolume())
			.append(aggregate ? ", aggregate" : "")
			.append(", origin: ").append(hmdsData)
			.append(" ]");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		appendTo(sb);
		return sb.toString();
	}
}
