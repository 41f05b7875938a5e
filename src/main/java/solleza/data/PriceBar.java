/*
 * Models one price bar at a timestamp, with open, high, low and close kept in two BarValues: the
 * working values and a snapshot. Setters write both, so the bar still reports unchanged, while
 * scale and shift touch only the working values, so isChanged is true until saveSnapshot or
 * setValues copies them over. Open and close are read through clamp, and the fixed-high and
 * fixed-low flags decide the fallback.
 */
package solleza.data;

import java.util.Date;

import solleza.data.HighLowBar$Field;
import jutils.StringUtils;

public class PriceBar {
	private final long timeMillis;
	private final BarValues values;
	private final BarValues snapshot;

	private transient Date date;
	/**
	 * Being transient, both flags come back false after deserialization.
	 */
	private transient boolean lowSet;
	private transient boolean highSet;

	public Date getDate() {
		return date;
	}

	public double getHigh() {
		return getValue(HighLowBar$Field.HIGH);
	}

	public double getLow() {
		return getValue(HighLowBar$Field.LOW);
	}

	public boolean isHighSet() {
		return highSet;
	}

	public boolean isLowSet() {
		return lowSet;
	}

	public PriceBar(final Date date) {
		this(date, new BarValues(), new BarValues());
	}

	public PriceBar(final Date date, final double open, final double high, final double low, final double close)
	{
		this(date);

		setValue(HighLowBar$Field.OPEN, open);
		setValue(HighLowBar$Field.HIGH, high);
		setValue(HighLowBar$Field.LOW, low);
		setValue(HighLowBar$Field.CLOSE, close);
	}

	private PriceBar(final Date date, final BarValues values, final BarValues snapshot)
	{
		super();
		this.date = date;
		// The date must be non-null; timeMillis is the persisted time that readResolve rebuilds
		// the date from.
		this.timeMillis = this.date.getTime();
		this.values = values;
		this.snapshot = snapshot;
	}

	public double getOpen() {
		return getValue(HighLowBar$Field.OPEN);
	}

	public double getClose() {
		return getValue(HighLowBar$Field.CLOSE);
	}

	/**
	 * Returns the value unchanged if it lies within the low/high range;
	 * otherwise falls back to the fixed low or high, if any.
	 */
	private double clamp(final double val) {
		// Example: with low 10, high 20 and lowSet true, an open of 25 is read as 10; with neither
		// flag set it stays 25.
		if (val >= getLow() && val <= getHigh()) {
			return val;
		}
		return lowSet ? getLow() : highSet ? getHigh() : val;
	}
	
	public double getValue(final HighLowBar$Field field) {
		switch (field) {
		case OPEN:
		case CLOSE:
			return clamp(values.getValue(field));
	    case HIGH:
	    case LOW:
			return values.getValue(field);
		// Fields other than these four report an error and read as Double.MAX_VALUE.
		default:
			StringUtils.error("Unknown data type referenced in HighLowBar");
			return Double.MAX_VALUE;
		}
	}

	// Restores the transient date after deserialization.
	public Object readResolve() {
        this.date = new Date(this.timeMillis);
        return this;
	}
    
	public void copyValues(final PriceBar source) {
		setValues(source.values);
	}
	
	public void setValues(final BarValues valuesIn) {
		values.copyFrom(valuesIn);
		// Marks the copied values as the new baseline, so isChanged returns false right after.
		saveSnapshot();
	}
	
	public void setOpen(final double value) {
		setValue(HighLowBar$Field.OPEN, value);
	}

	public void setHigh(final double value) {
		setValue(HighLowBar$Field.HIGH, value);
	}

	public void setLow(final double value) {
		setValue(HighLowBar$Field.LOW, value);
	}

	public void setClose(final double value) {
		setValue(HighLowBar$Field.CLOSE, value);
	}

	public void setValue(final HighLowBar$Field field, final double value) {
		values.setValue(field, value);
		snapshot.setValue(field, value);
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setHighFixed(final double value) {
		setValue(HighLowBar$Field.HIGH, value);
		highSet = true;
	}

	public void setLowFixed(final double value) {
		setValue(HighLowBar$Field.LOW, value);
		lowSet = true;
	}

	public boolean isChanged() {
		return !matchesSnapshot();
	}

	public void saveSnapshot() {
		snapshot.copyFrom(values);
	}

	void scale(final double factor) {
		// Only the working values change, so the bar reports a change until the snapshot is saved.
		values.scale(factor);
	}

	void shift(final double value, final boolean shiftClose) {
		if (shiftClose) {
			values.subtract(value, HighLowBar$Field.CLOSE);
		}
		// Example: shifting by 2 turns open 10, high 12 and low 9 into 8, 10 and 7, and close
		// moves only when shiftClose is true.
		values.subtract(value, HighLowBar$Field.OPEN, HighLowBar$Field.HIGH, HighLowBar$Field.LOW);
	}

	public PriceBar copy() {
		final PriceBar copy = new PriceBar(new Date(date.getTime()), values.copy(), snapshot.copy());
		copy.lowSet = isLowSet();
		copy.highSet = isHighSet();
		return copy;
	}

	private boolean matchesSnapshot() {
		return snapshot.matches(values);
	}
}
