package feature.details.common;

import jclient.Order;

/**
 * Keeps a snapshot of an order's booking values and tells whether the order still has them; a
 * changed account drops the short sale slot chosen for the old one.
 */
public class AccountChangeListener {
	private secondaryOfferingsKey snapshot;

	/** Takes the order's current values as the snapshot. */
	public void capture(Order order) {
		snapshot = order == null ? null : secondaryOfferingsKey.of(order);
	}

	public secondaryOfferingsKey getSnapshot() {
		return snapshot;
	}

	/** Whether the order still has the values of the given key, e.g. the ticket's defaults. */
	public boolean matches(Order order, secondaryOfferingsKey defaults) {
		return order != null && defaults != null && defaults.matches(order);
	}

	/** Takes the order's values as those the panel shows. */
	public void applyOrder(Order order) {
		capture(order);
	}

	/** Whether the panel shows the order's current values; with the account, its account and slot too. */
	public boolean isOrderApplied(Order order, boolean withAccount) {
		if (order == null || snapshot == null)
			return false;
		if (withAccount)
			return snapshot.matches(order);
		secondaryOfferingsKey now = secondaryOfferingsKey.of(order);
		return snapshot.getSide() == now.getSide() && snapshot.getOrderType().equals(now.getOrderType())
				&& snapshot.getTimeInForce().equals(now.getTimeInForce());
	}

	/** Drops the order's short sale slot and the snapshot taken of it. */
	public void clear(Order order) {
		if (order != null && order.hasShortSaleSlot())
			order.setShortSaleSlot(null);
		snapshot = null;
	}

	/**
	 * Whether the order still has the account and slot of the key. Where its account moved away
	 * from the captured one the slot is dropped first.
	 */
	public boolean check(Order order, secondaryOfferingsKey slotData) {
		if (order == null)
			return false;
		if (snapshot != null && !snapshot.getAccount().equals(order.getAccountCode() == null ? "" : order.getAccountCode()))
			clear(order);
		capture(order);
		return slotData != null && slotData.matchesAccount(order);
	}
}
