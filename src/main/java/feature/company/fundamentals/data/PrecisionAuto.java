package feature.company.fundamentals.data;

/**
 * Chosen by the value: whole numbers stay whole, others get two decimals.
 */
final class PrecisionAuto extends Precision {

	PrecisionAuto(final String theValue) {
		super(theValue);
	}

	@Override
	public String format(final String theSource) {
		return isWhole(theSource) ? Precision.formatRounded(theSource) : Precision.formatTwoDecimals(theSource);
	}
}
