/*
 * Pairs an order, and optionally the row it came from, with attribute values. Both constructors
 * store exactly one attribute and its value, so firstAttribute and firstValue return that single
 * pair.
 */
package trader.order.proc;

import norrivio.Attribute;

import java.util.HashMap;
import java.util.Map;

import jclient.Order;
import jclient.OrderRow;

public class OrderAttributeEntry {
	
	public Order getOrder() {
		return order;
	}
	private final Order order;

	public OrderRow getSource() {
		return source;
	}
	private final OrderRow source;
	
	private final Map<Attribute,String> attributeValues;
	
	public OrderAttributeEntry(Order order, Attribute attribute, String value) {
		this(order, null, attribute, value);
	}
	public OrderAttributeEntry(Order order, OrderRow source, Attribute attribute, String value) {
		this.order = order;
		this.source = source;
		// The map always holds one entry after construction, even when the attribute is null,
		// since HashMap accepts a null key. So the null fallbacks in firstValue and firstAttribute
		// are never reached from these constructors.
		this.attributeValues = new HashMap<>();
		attributeValues.put(attribute, value);
	}
	
	public String firstValue() {
		for(String value : attributeValues.values()) {
			return value;
		}
		return null;
	}
	public Attribute firstAttribute() {
		for(Attribute attribute : attributeValues.keySet()) {
			return attribute;
		}
		return null;
	}
	 
}
