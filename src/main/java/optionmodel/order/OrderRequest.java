/*
 * Immutable holder for an order with its PriceChooser source, price, quantity and account.
 */
package optionmodel.order;

import jclient.Order;

public class OrderRequest {
	private final PriceChooser source;
	private final Order order;
	private final double price;
	private final int quantity;
	private final String account;
	
	public PriceChooser getSource() {
		return source;
	}
	public Order getOrder() {
		return order;
	}
	public double getPrice() {
		return price;
	}
	public int getQuantity() {
		return quantity;
	}
	public String getAccount() {
		return account;
	}

	/**
	 * Values are stored as given; null, zero or negative arguments are not rejected.
	 */
	public OrderRequest(PriceChooser source, Order order, double price, int quantity, String account) {
		this.order = order;
		this.source = source;
		this.price = price;
		this.quantity = quantity;
		this.account = account;
	}
}
