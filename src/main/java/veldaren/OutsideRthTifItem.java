package veldaren;

import norrivio.attribs.OutsideRth;

import trader.common.tag.Tags;

/**
 * The combo row that lets the order fill outside regular trading hours. Where outside hours are
 * the order's primary session the row says so in its label.
 */
public class OutsideRthTifItem extends AttributeToggleItem {

	private boolean primary;

	public OutsideRthTifItem() {
		super(OutsideRth.INSTANCE);
	}

	/** Marks whether outside regular hours is the primary session of the current order. */
	public void setPrimaryFlag(boolean primary) {
		this.primary = primary;
	}

	@Override
	public String getLabel() {
		return primary ? Tags.OUTSIDE_RTH_PRIMARY.getText() : super.getLabel();
	}
}
