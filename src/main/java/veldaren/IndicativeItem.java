package veldaren;

import norrivio.attribs.IndicativeOrder;

/**
 * The combo row that switches the order to indicative: the order states interest and does not trade.
 */
public class IndicativeItem extends AttributeToggleItem {

	public IndicativeItem() {
		super(IndicativeOrder.INSTANCE);
	}
}
