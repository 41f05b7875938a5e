/*
 * Delegates each format call to the shared three-decimal formatter in Precision; the constructor
 * value only goes to the parent.
 */
package feature.company.fundamentals.data;

/**
 * Three decimals, negatives in parentheses.
 */
final class PrecisionThree extends Precision {

	PrecisionThree(final String theValue) {
		super(theValue);
	}

	@Override
	public String format(final String theSource) {
		return Precision.formatThreeDecimals(theSource);
	}
}
