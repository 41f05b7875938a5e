package norrivio.attribs.blotter;

import java.io.Serializable;

/**
 * The bid and ask of a contract at one moment, such as when an order arrived. The value text is
 * the two prices separated by a comma, semicolon, slash or blank; skip stands for no prices.
 */
public final class BidAsk implements Serializable {

	private static final long serialVersionUID = 1L;

	/** No bid and ask known. */
	public static final BidAsk skip = new BidAsk(Double.NaN, Double.NaN);

	private final double bid;
	private final double ask;

	public BidAsk(double bid, double ask) {
		this.bid = bid;
		this.ask = ask;
	}

	/** The prices of the text; skip when it holds no two prices. */
	public static BidAsk parse(String text) {
		if (text == null) {
			return skip;
		}
		String[] parts = text.trim().split("[,;/\\s]+");
		if (parts.length != 2) {
			return skip;
		}
		try {
			return new BidAsk(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
		} catch (NumberFormatException e) {
			return skip;
		}
	}

	public double getBid() {
		return bid;
	}

	public double getAsk() {
		return ask;
	}

	/** True when no prices are known. */
	public boolean isSkip() {
		return Double.isNaN(bid) && Double.isNaN(ask);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BidAsk)) {
			return false;
		}
		BidAsk other = (BidAsk) o;
		return Double.compare(bid, other.bid) == 0 && Double.compare(ask, other.ask) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * Double.hashCode(bid) + Double.hashCode(ask);
	}

	@Override
	public String toString() {
		return isSkip() ? "" : bid + "," + ask;
	}
}
