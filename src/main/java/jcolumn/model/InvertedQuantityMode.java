package jcolumn.model;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import jutils.StringUtils;

/**
 * The inverted quantity mode of currency pairs: the size is shown in the second currency, as the
 * order's size times its price, e.g. 10,000 at 1.25 shows "12,500 USD". Orders without a price
 * show their size as the direct mode does.
 */
final class InvertedQuantityMode extends QuantityMode {

	InvertedQuantityMode(String description) {
		super(description);
	}

	@Override
	public String formatPosition(OrderRow pe, RowOrderSource z) {
		return formatOrder(pe.getContract(), z.orderOf(pe));
	}

	@Override
	public String formatOrder(Contract2 o, Order e) {
		if (e == null || Contract2.isNull(o) || Contract2.isRestricted(o)) {
			return null;
		}
		double price = e.getPrice();
		if (!StringUtils.isValid(price) || price <= 0 || !e.getQuantity().hasValue()) {
			return o.getContext().getSizeDisplay().formatQuantity(e, false);
		}
		String amount = o.getContext().getSizeDisplay().formatPrice(e.getQuantity().toDouble() * price);
		String currency = o.getCurrency();
		return StringUtils.isBlank(currency) ? amount : amount + " " + currency;
	}
}
