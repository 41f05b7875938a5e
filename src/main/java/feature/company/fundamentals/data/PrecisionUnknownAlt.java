package feature.company.fundamentals.data;

/**
 * No known precision: the text is shown as received, empty when there is none.
 */
final class PrecisionUnknownAlt extends Precision {

	PrecisionUnknownAlt(final String theValue) {
		super(theValue);
	}

	@Override
	public String format(final String theSource) {
		return theSource == null ? "" : theSource.trim();
	}
}
