package trader.order.confirm;

import twslaunch.jutils.LinkHandler;

/** Builds the content of an order confirmation and its links to more detail. */
interface ConfirmStrategy {
	/** Builds the content. */
	void build();

	/** The link that opens the detailed view, or null when there is none. */
	LinkHandler createDetailedLink();

	/** The link that opens additional information, or null when there is none. */
	LinkHandler createAdditionalLink();

	/** Releases what the content holds. */
	void dispose();
}
