/*
 * One leg of a matching order: a contract id, a signed executed quantity and the order key,
 * optionally tied to a client order that is kept in step whenever setQuantity runs.
 */
package talrenex;

import jclient.Order;

import jfix.FixOrderState;

import jutils.StringUtils;

public class ComboLegEntry {

	private String key;
	private final int conid;
	private int quantity;
	private Order order;
	
	public String getKey() {
		return key;
	}

	public int getConid() {
		return conid;
	}

	public int getQuantity() {
		return quantity;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public void setKey(String key) {
		this.key = key;
	}


	/**
	 * Copies key and quantity only; conid and order stay, and the order is not updated.
	 */
	public void copyFrom(ComboLegEntry anotherLeg) {
		key = anotherLeg.key;
		quantity = anotherLeg.quantity;
	}

	public ComboLegEntry(String pKey, int pConid, int pQuantity) {
		key = pKey;
		conid = pConid;
		quantity = pQuantity;
	}

	public void setQuantity(int exeQuantity) { 
		quantity = exeQuantity;
		updateOrder();
	}

	/**
	 * Mirrors the quantity to the order as an absolute size; at zero the order is set to
	 * FixOrderState.U and its removal scheduled after the settings' removal delay multiplied by
	 * 1000. Without an order nothing happens.
	 */
	private void updateOrder() {
		if (order == null)
			return;
		order.setQuantity(Math.abs(quantity));
		if (quantity == 0) {
			order.setState(FixOrderState.U);
			StringUtils.log("matchingOrder " + order.getOrderId() + " filled and will be removed");
			ComboMatchingOrder.getClient().getOrderManager().scheduleRemoval(order, null, order.getOrderId(), ComboMatchingOrder.getClient().getSettings().getOrderSettings().getRemovalDelay()*1000, false);
		} 
		order.fireChanged();
	}
}
