/*
 * Matcher that resets an attribute item's algo attribute, when both ai() and S() are true, to the
 * value of its entry in the context's algo attribute map, or to null when the map has no entry.
 */
package feature.details.common;

import feature.details.common.filter.AbstractMatcher;
import feature.details.order.composite.AttributeItem;

import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeMap;

class AttributeMapApplier extends AbstractMatcher {
	private AlgoAttributeMap attributeMap;

	@Override
	public void setContext(OrderAttributeManager context) {
		super.setContext(context);
		// The map is cached here, so a() needs setContext to have run first; until then the field
		// is null.
		this.attributeMap = getContext().S();
	}

	@Override
	public void a(Item details) {
		if (!(details instanceof AttributeItem))
			return;
		AlgoAttribute parentAttribute = ((AttributeItem) details).j();
		if (!parentAttribute.ai())
			return;
		if (!parentAttribute.S())
			return;
		AlgoAttribute defaultAttribute = this.attributeMap
				.a(parentAttribute);
		Object defaultValue = (defaultAttribute == null) ? null
				: defaultAttribute.e_3();
		parentAttribute.d(defaultValue);
	}
}
