package veldaren;

import feature.selector.SelectorKind;

import norrivio.BooleanAttribute;

import jclient.Order;

/**
 * A check box row of an order combo that switches one on/off attribute of the current order,
 * e.g. post-only or hidden. The row is offered only where the attribute applies to the order.
 */
public abstract class AttributeToggleItem implements Toggle {

	private final BooleanAttribute attribute;
	private Order order;

	protected AttributeToggleItem(BooleanAttribute attribute) {
		this.attribute = attribute;
	}

	/** The order the row switches the attribute of; null detaches it. */
	public void setOrder(Order order) {
		this.order = order;
	}

	public Order getOrder() {
		return order;
	}

	@Override
	public String getLabel() {
		return attribute.getTag() != null ? attribute.getTag().getText() : attribute.getClass().getSimpleName();
	}

	@Override
	public boolean isSelected() {
		if (order == null) {
			return false;
		}
		Object value = order.getAttribute(attribute.getClass());
		return value instanceof Boolean ? (Boolean) value : attribute.getBoolean(order);
	}

	/** Sets the attribute on the order, which tells the order's listeners of the change. */
	@Override
	public void setSelected(boolean selected) {
		if (!isEffective() || selected == isSelected()) {
			return;
		}
		order.setAttribute(attribute.getClass(), selected);
	}

	@Override
	public boolean isSupported() {
		return order != null && attribute.isApplicable(order);
	}

	/** Effective while the attribute applies to the order. */
	@Override
	public boolean isEffective() {
		return isSupported();
	}

	@Override
	public SelectorKind getSelector() {
		return attribute.getSelectorKind();
	}

	@Override
	public String toString() {
		return getLabel();
	}
}
