package veldaren;

import norrivio.attribs.IgnoreOpeningAuctionForRth;

/**
 * The combo row that keeps a regular-hours order out of the opening auction.
 */
public class IgnoreAuctionTifItem extends AttributeToggleItem {

	public IgnoreAuctionTifItem() {
		super(IgnoreOpeningAuctionForRth.INSTANCE);
	}
}
