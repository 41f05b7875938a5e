/*
 * Holds one option quote as display text (symbol, strike, expiry, formatted price) plus a parsed
 * expiry and numeric price, and orders quotes by symbol, strike text, expiry text, then price. The
 * single-argument constructor builds a placeholder whose text fields read "N/A". Equality compares
 * the joined toString text.
 */
package optionmodel;

import jfix.ColumnFilter;

import trader.common.PriceCalculator;

public class OptionQuote implements Comparable<OptionQuote> {
	private static final String NOT_AVAILABLE = "N/A";

	private String strikeText = "";
	private Expiry expiry;
	private String expiryText = "";
	private String symbol = "";
	private String priceText = "";
	private Double price = 0.0;

	public String getStrikeText() {
		return strikeText;
	}

	public Expiry getExpiry() {
		return expiry;
	}

	public String getExpiryText() {
		return expiryText;
	}

	public Double getPrice() {
		return price;
	}

	public String getPriceText() {
		return this.priceText;
	}

	public String getSymbol() {
		return symbol;
	}

	public OptionQuote(String symbol, ColumnFilter cf, String strikeText, String expiryText, double price) {
		super();
		this.symbol = symbol;
		this.strikeText = strikeText;
		this.expiryText = expiryText;
		this.priceText = PriceCalculator.format(cf, price);
		try {
			// An unparseable expiry is ignored: expiry stays null and expiryText keeps the raw
			// input.
			this.expiry = new Expiry(expiryText);
		} catch (Exception e) {
		}

		this.price = new Double(price);

		// normalize expiry to same number o digits
		if (expiry != null)
			try {
				// If normalization throws, the raw expiry text is kept.
				this.expiryText = expiry.toNormalizedString();
			} catch (Exception e) {
			}
	}

	/**
	 * The price field keeps its 0.0 initializer here, so a placeholder still sorts numerically.
	 */
	public OptionQuote(String symbol) {
		this.symbol = symbol;
		expiryText = NOT_AVAILABLE;
		expiry = null;

		priceText = NOT_AVAILABLE;
		strikeText = NOT_AVAILABLE;
	}

	@Override
	public int hashCode() {
		// Mixes symbol, expiry text and price text by multiplying by 5 at each step; strike text
		// is not included.
		return (this.symbol.hashCode() * 5 + expiryText.hashCode()) * 5 + priceText.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof OptionQuote) {
			OptionQuote oq = (OptionQuote) obj;
			return toString().equals(oq.toString());
		}

		return false;
	}

	@Override
	public int compareTo(OptionQuote o) {
		int ret = symbol.compareTo(o.symbol);

		if (ret == 0) {
			ret = strikeText.compareTo(o.strikeText);

			if (ret == 0) {
				ret = expiryText.compareTo(o.expiryText);

				if (ret == 0) {
					// Numeric comparison keeps prices in value order where text would not, e.g.
					// 9.5 sorts before 10.0 although "10.00" sorts before "9.50" as text.
					if (price != null && o.price != null)
						ret = Double.compare(price, o.price);
					else
						ret = priceText.compareTo(o.priceText);
				}
			}
		}

		return ret;
	}

	@Override
	public String toString() {
		return symbol + " " + strikeText + " " + expiryText + " " + priceText;
	}
}
