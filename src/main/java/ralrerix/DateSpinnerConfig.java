package ralrerix;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

import jclient.Contract2;

import talnozo.MarketRules;

/**
 * Price format of a price scan chart: writes and reads prices the way the market rules of the
 * chart's contract show them (its decimals or fractions).
 */
class DateSpinnerConfig extends NumberFormat {
	private static final long serialVersionUID = 1L;

	private final MarketRules rules;
	private final transient Contract2 contract;

	DateSpinnerConfig(MarketRules rules, Contract2 contract) {
		this.rules = rules;
		this.contract = contract;
	}

	@Override
	public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
		return toAppendTo.append(Double.isNaN(number) ? "" : rules.format(number, contract));
	}

	@Override
	public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
		return format((double) number, toAppendTo, pos);
	}

	/** Reads a price; the whole remaining text is taken, and nothing is read from unparseable text. */
	@Override
	public Number parse(String source, ParsePosition parsePosition) {
		String text = source.substring(parsePosition.getIndex());
		double price = rules.parsePrice(text);
		if (Double.isNaN(price)) {
			parsePosition.setErrorIndex(parsePosition.getIndex());
			return null;
		}
		parsePosition.setIndex(source.length());
		return Double.valueOf(price);
	}
}
