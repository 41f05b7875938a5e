/*
 * Number format that prints chart values as prices of one contract by delegating to
 * QuoteTextBuilder.formatPrice.
 */
package altatec.chart;

import com.ib.jolt.text.NoParseNumberFormat;

import ia.QuoteTextBuilder;

import java.text.FieldPosition;

import jclient.Contract2;

import jutils.NumberFormats;

public final class PriceNumberFormat extends NoParseNumberFormat {

	private final Contract2 contract;

	PriceNumberFormat(Contract2 contract) {
		this.contract = contract;
	}

	/**
	 * The FieldPosition is ignored; the formatted price is appended and the same buffer is
	 * returned.
	 */
	@Override
	public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
		return toAppendTo.append( QuoteTextBuilder.formatPrice( this.contract , number) );
	}

	@Override
	public int getMinimumIntegerDigits() {
		return NumberFormats.minimumIntegerDigits( this, super.getMinimumIntegerDigits() );
	}
}
