package trader.olympiad;

/**
 * A book entry placed a percentage away from a reference price: a bid below it, an ask above it.
 * The percentage is the text of the reference, e.g. "1.5%".
 */
public class PercentLookup extends BookEntry {

	private final jutils.Quantity m_reference;

	public PercentLookup(BookSide side, String groupName, String levelName, double size, jutils.Quantity reference,
			double limit, Status status, long time, int index) {
		super(side, groupName, levelName, size, limit, status, time, index);
		m_reference = reference;
	}

	public jutils.Quantity getReference() {
		return m_reference;
	}

	/** The percentage of the reference text, without its sign; NaN when the text has no number. */
	public double getPercent() {
		String text = m_reference == null ? "" : m_reference.toString().trim();
		if (text.endsWith("%")) {
			text = text.substring(0, text.length() - 1).trim();
		}
		try {
			return Math.abs(Double.parseDouble(text));
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/**
	 * Sets the entry's price from the reference price: below it for a bid, above it for an ask.
	 * An invalid reference or percentage leaves the price unset (Double.MAX_VALUE).
	 */
	public void resolve(double referencePrice) {
		double percent = getPercent();
		if (Double.isNaN(percent) || referencePrice == Double.MAX_VALUE || Double.isNaN(referencePrice)) {
			setPrice(Double.MAX_VALUE);
			return;
		}
		double factor = getSide() == BookSide.BUY_SIDE ? 1 - percent / 100 : 1 + percent / 100;
		setPrice(referencePrice * factor);
	}
}
