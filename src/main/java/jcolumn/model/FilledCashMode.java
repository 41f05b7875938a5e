/*
 * Shows an order's quantity as a cash amount with the contract currency. formatFilledCash builds
 * that amount, and formatPosition returns it unchanged. formatOrder puts it on one line, then the
 * order description on a second line after a <br>, with the filled quantity added for orders that
 * are not simple.
 */
package jcolumn.model;

import feature.market.CashQuantityRules;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import talnozo.Fraction;

import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.common.tag.Tags;

final class FilledCashMode extends QuantityMode {

	FilledCashMode(String description) {
		super(description);
	}

	/**
	 * Null for restricted contracts. The contract currency is appended after one space only when it
	 * is not blank, e.g. "250" with "USD" gives "250 USD".
	 */
	private String formatFilledCash(Contract2 o, Order e){
		if(Contract2.isRestricted(o)){
			return null;
		}
		// The base cash amount comes from CashQuantityRules and is wrapped as a Fraction so the
		// size display can format it for this contract.
		Fraction m = Fraction.of(CashQuantityRules.computeCashQuantityBase(e));
		final String currency1 = o.getCurrency();
		final String currency = StringUtils.isBlank(currency1) ? "" : " " + currency1;
		return Contract2.isRestricted(o) ? null : o.getContext().getSizeDisplay().formatFraction(o, m) + currency;
	}

	@Override
	public String formatPosition(OrderRow pe, RowOrderSource z) {
		String m = formatFilledCash(pe.getContract(), z.orderOf(pe));
		return m;
	}

	@Override
	public String formatOrder(Contract2 o, Order e) {
		String m = formatFilledCash(o, e);
		final String c =  o.getContext().getSizeDisplay().getOrderDescription(e);
		// Simple orders get an empty filled part, so no filled label is added for them.
		final String rejected = e.isSimple() ? "" : StringUtils.nullToEmpty
				(o.getContext().getSizeDisplay().formatQuantity(e, false));

		// The result is null when either the cash amount or the description is blank, even if a
		// filled part exists.
		if(StringUtils.isBlank(m) || StringUtils.isBlank(c)) {
			return null;
		}
		final String sizeLabel = StringJoiner2.join(Tags.QUANTITY_LABEL.getText(), ":", " ", m);
		final String orderLabel = StringJoiner2.join(Tags.ORDER_LABEL.getText() , ":", " ", c);
		final String r = StringUtils.isBlank(rejected) ? "" : StringJoiner2
				.join(Tags.FILLED_LABEL.getText(), ":", " ", rejected);
		// When there is no filled part, r is empty and the line ends in a trailing space after the
		// order label.
		String f = orderLabel + " " + r;
		return sizeLabel + "<br>" + f;
	}

}
