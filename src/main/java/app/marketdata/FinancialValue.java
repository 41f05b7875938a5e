package app.marketdata;

import java.util.Objects;

import jclient.Contract2;

/**
 * The instrument a market data stream is for: contract id, symbol, security type, exchange and
 * currency, fixed when it is made. Two values are equal when all of these are.
 */
public final class FinancialValue {

	private final int conid;
	private final String symbol;
	private final String secType;
	private final String exchange;
	private final String currency;

	public FinancialValue(int conid, String symbol, String secType, String exchange, String currency) {
		this.conid = conid;
		this.symbol = symbol;
		this.secType = secType;
		this.exchange = exchange;
		this.currency = currency;
	}

	/** The instrument of the contract; null for none. */
	public static FinancialValue of(Contract2 contract) {
		if (contract == null) {
			return null;
		}
		return new FinancialValue(contract.getConid(), contract.getSymbol(),
				contract.getSecType() == null ? null : contract.getSecType().toString(),
				contract.getExchange(), contract.getCurrency());
	}

	/** The instrument as logs show it, e.g. "conid=265598 AAPL STK SMART USD"; "null" for none. */
	public static String describe(FinancialValue value) {
		if (value == null) {
			return "null";
		}
		StringBuilder text = new StringBuilder("conid=").append(value.conid);
		append(text, value.symbol);
		append(text, value.secType);
		append(text, value.exchange);
		append(text, value.currency);
		return text.toString();
	}

	private static void append(StringBuilder text, String part) {
		if (part != null && !part.isEmpty()) {
			text.append(' ').append(part);
		}
	}

	public int getConid() {
		return conid;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getSecType() {
		return secType;
	}

	public String getExchange() {
		return exchange;
	}

	public String getCurrency() {
		return currency;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof FinancialValue)) {
			return false;
		}
		FinancialValue other = (FinancialValue) o;
		return conid == other.conid && Objects.equals(symbol, other.symbol)
				&& Objects.equals(secType, other.secType) && Objects.equals(exchange, other.exchange)
				&& Objects.equals(currency, other.currency);
	}

	@Override
	public int hashCode() {
		return Objects.hash(conid, symbol, secType, exchange, currency);
	}

	@Override
	public String toString() {
		return describe(this);
	}
}
