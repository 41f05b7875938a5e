package feature.company.fundamentals.data;

/**
 * Chosen by the value: whole numbers stay whole, others get three decimals.
 */
final class PrecisionAutoAlt extends Precision {

	PrecisionAutoAlt(final String theValue) {
		super(theValue);
	}

	@Override
	public String format(final String theSource) {
		return isWhole(theSource) ? Precision.formatRounded(theSource) : Precision.formatThreeDecimals(theSource);
	}
}
