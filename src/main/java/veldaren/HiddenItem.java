package veldaren;

import norrivio.attribs.Hidden;

/**
 * The combo row that switches the order to hidden: the order is not shown in the market data.
 */
public class HiddenItem extends AttributeToggleItem {

	public HiddenItem() {
		super(Hidden.INSTANCE);
	}
}
