package feature.details.common;

import java.util.Objects;

import jclient.Order;
import jclient.ShortSaleSlot;

/**
 * The entry values of an order ticket that decide where and how an order is booked: account,
 * side, order type, time in force and short sale slot. Compared against an order to see whether
 * the user changed them.
 */
public class secondaryOfferingsKey {
	private final String account;
	private final char side;
	private final String orderType;
	private final String timeInForce;
	private final ShortSaleSlot slot;

	/** A key with no values set. */
	public secondaryOfferingsKey() {
		this("", (char) 0, "", "", null);
	}

	public secondaryOfferingsKey(String account, char side, String orderType, String timeInForce, ShortSaleSlot slot) {
		this.account = account == null ? "" : account;
		this.side = side;
		this.orderType = orderType == null ? "" : orderType;
		this.timeInForce = timeInForce == null ? "" : timeInForce;
		this.slot = slot;
	}

	/** The key of the order's current values. */
	public static secondaryOfferingsKey of(Order order) {
		return new secondaryOfferingsKey(order.getAccountCode(), order.getSide(), order.getOrderTypeCode(),
				order.getTimeInForce(), order.getShortSaleSlot());
	}

	public String getAccount() {
		return account;
	}

	public char getSide() {
		return side;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getTimeInForce() {
		return timeInForce;
	}

	public ShortSaleSlot getSlot() {
		return slot;
	}

	/** Whether the order has the account and short sale slot of this key. */
	public boolean matchesAccount(Order order) {
		return order != null && account.equals(order.getAccountCode() == null ? "" : order.getAccountCode())
				&& Objects.equals(slot, order.getShortSaleSlot());
	}

	/** Whether the order has all the values of this key. */
	public boolean matches(Order order) {
		return equals(of(order));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof secondaryOfferingsKey))
			return false;
		secondaryOfferingsKey k = (secondaryOfferingsKey) o;
		return account.equals(k.account) && side == k.side && orderType.equals(k.orderType)
				&& timeInForce.equals(k.timeInForce) && Objects.equals(slot, k.slot);
	}

	@Override
	public int hashCode() {
		return Objects.hash(account, side, orderType, timeInForce, slot);
	}

	@Override
	public String toString() {
		return account + "/" + side + "/" + orderType + "/" + timeInForce;
	}

	/**
	 * Whether the order attribute belongs to what the key keeps. The key keeps only the ticket's
	 * entry values, none of the order's attributes; keys that pick attributes say which.
	 */
	public boolean matches(norrivio.Attribute<?> attribute) {
		return false;
	}
}
