/*
 * Delegates each format call to the shared two-decimal formatter in Precision; the constructor
 * value only goes to the parent.
 */
package feature.company.fundamentals.data;

/**
 * Two decimals, negatives in parentheses.
 */
final class PrecisionTwo extends Precision {

	PrecisionTwo(final String theValue) {
		super(theValue);
	}

	@Override
	public String format(final String theSource) {
		return Precision.formatTwoDecimals(theSource);
	}
}
