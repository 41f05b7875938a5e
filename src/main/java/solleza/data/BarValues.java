/*
 * Holds one double per HighLowBar$Field in an array indexed by ordinal. Public methods take a
 * field and pass its ordinal to private index accessors, while matches, scale and copyFrom loop
 * over every field.
 */
package solleza.data;

import solleza.data.HighLowBar$Field;

public final class BarValues {
	/**
	 * Indexed by HighLowBar$Field ordinal, so reordering HighLowBar$Field changes which slot each value uses.
	 */
	private double[] values = new double[HighLowBar$Field.values().length];

	public double getValue(final HighLowBar$Field field) {
		return valueAt(field.ordinal());
	}
	
	private double valueAt(final int index) {
		return values[index];
	}
	
	public void setValue(final HighLowBar$Field field, final double value) {
		setValueAt(field.ordinal(), value);
	}

	private void setValueAt(final int index, final double value) {
		values[index] = value;
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof BarValues && matches((BarValues)obj);
	}

	public boolean matches(final BarValues values) {
		boolean matches = true;
		// Stops at the first slot that differs; because the comparison uses ==, a NaN slot never
		// matches, even against NaN.
		for (int i = 0; matches && i < HighLowBar$Field.values().length; i++) {
			matches = valueAt(i) == values.valueAt(i);
		}
		return matches;
	}

	public void scale(final double factor) {
		for (final HighLowBar$Field field: HighLowBar$Field.values()) {
			final int index = field.ordinal();
			setValueAt(index, valueAt(index) * factor);
		}
	}
	
	public void subtract(final double amount, final HighLowBar$Field... fields) {
		for (final HighLowBar$Field field: fields)	{
			setValue(field, getValue(field) - amount);
		}
	}

	public void copyFrom(final BarValues values) {
		for (final HighLowBar$Field field: HighLowBar$Field.values()) {
			final int index = field.ordinal();
			setValueAt(index, values.valueAt(index));
		}
	}

	public BarValues copy() {
		final BarValues copy = new BarValues();
		// The cloned array gives the copy its own storage, so later changes to either object do
		// not affect the other.
		copy.values = values.clone();
		return copy;
	}
}
