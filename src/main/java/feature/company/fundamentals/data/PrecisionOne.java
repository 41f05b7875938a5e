package feature.company.fundamentals.data;

/**
 * Whole numbers: the value is rounded, negatives in parentheses.
 */
final class PrecisionOne extends Precision {

	PrecisionOne(final String theValue) {
		super(theValue);
	}

	@Override
	public String format(final String theSource) {
		return Precision.formatRounded(theSource);
	}
}
