package feature.company.fundamentals.data;

/**
 * No known precision: the text is shown as received.
 */
final class PrecisionUnknown extends Precision {

	PrecisionUnknown(final String theValue) {
		super(theValue);
	}

	@Override
	public String format(final String theSource) {
		return theSource;
	}
}
