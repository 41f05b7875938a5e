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

}
