package veldaren.table;

import jclient.Order;

import trader.order.entry.OrderEntry;

import trader.order.pcttoggle.PercentSharesQuantity;

/**
 * This interface is to be implemented by an object with toggle quantities.
 */
public interface QuantityModeSource {

	/**
	 * @return the {@link Order} instance
	 */
	Order getOrder();

	/**
	 * @return current state of toggle mode of this instance
	 */
	ModeQuantityPopup.ToggleMode getMode2();

	/**
	 * @return the first quantity toggle
	 */
	PercentSharesQuantity getPercentToggle();
	
	/**
	 * @return the second quantity toggle
	 */
	PercentSharesQuantity getSecondaryToggle();

	/**
	 * @return order panel containing this object
	 */
	OrderEntry getEntryPanel();

	/**
	 * @return is this object editing
	 */
	boolean isEditing();
	
	/**
	 * @return is this object enabled
	 */
	boolean isEnabledState();

	/**
	 * @return is this object visible
	 */
	boolean isVisibleState();

	/**
	 * @return is this object read-only
	 */
	boolean isReadOnly();

	/** The toggle's current mode. */
	default ModeQuantityPopup.ToggleMode getToggleMode() {
		return getMode2();
	}

	/** Whether the size is given as a percentage of the position. */
	default boolean isPctMode() {
		return getMode2() == ModeQuantityPopup.ToggleMode.PCT;
	}

	/** The percentage chosen, or null while none is. */
	default PercentSharesQuantity getPctQuantity() {
		return getPercentToggle();
	}

	/** The percentage offered when none is chosen yet. */
	default PercentSharesQuantity getDefaultPctQuantity() {
		return getSecondaryToggle();
	}

	/** The order panel the toggle belongs to. */
	default OrderEntry getOrderEntry() {
		return getEntryPanel();
	}

	/** Whether the order reduces the position. */
	default boolean isClosing() {
		Order order = getOrder();
		return order != null && order.isClosing();
	}

	/** Whether the order adds to the position it is sized against. */
	default boolean isIncreasing() {
		Order order = getOrder();
		return order != null && !order.isClosing() && order.getKind() == trader.order.OrderKind.POSITION;
	}

	/** Whether the order opens a position rather than changing one. */
	default boolean isOpening() {
		Order order = getOrder();
		return order != null && !order.isClosing() && order.getKind() != trader.order.OrderKind.POSITION;
	}
}
