package feature.details.common;

import feature.details.common.filter.AbstractMatcher;
import feature.details.order.composite.AttributeItem;

import norrivio.ChoiceAttribute;
import norrivio.algo.AlgoAttribute;

class AwayConnectionListener extends AbstractMatcher {
	@Override
	public void a(Item details) {
		if (!(details instanceof AttributeItem))
			return;
		AlgoAttribute parentAttribute = ((AttributeItem) details).j();
		if (parentAttribute.ai())
			return;
		if (!parentAttribute.aa())
			return;
		// A non-null T() value is applied, and the children are not tried.
		Object parentAttrValue = parentAttribute.T();
		if (parentAttrValue != null) {
			parentAttribute.d(parentAttrValue);
			return;
		}
		// The attribute must be a ChoiceAttribute. With no children the value is left unchanged.
		String[] children = getContext().a((ChoiceAttribute) parentAttribute);
		// Tries the children from last to first until one is accepted; the first child is kept without a check.
		for (int i = children.length - 1; i >= 0; i--)
			if ((!parentAttribute.c_5(children[i]))) {

				parentAttribute.d((Object) children[i]);
				// If no child is accepted, the lowest-index child that was tried stays set.
				if (i == 0 || getContext().W().a(parentAttribute, true))
					break;
			}
	}
}
