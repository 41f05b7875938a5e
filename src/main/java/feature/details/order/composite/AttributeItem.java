package feature.details.order.composite;

import feature.details.order.OrderElement;

import norrivio.algo.AlgoAttribute;

/** The item of one algo attribute in an algo order's details: offered while the attribute is. */
public class AttributeItem implements OrderElement {
	private final AlgoAttribute attribute;

	public AttributeItem(AlgoAttribute attribute) {
		this.attribute = attribute;
	}

	/** The attribute the item shows. */
	public AlgoAttribute j() {
		return attribute;
	}

	@Override
	public boolean isAvailable() {
		return attribute != null;
	}
}
