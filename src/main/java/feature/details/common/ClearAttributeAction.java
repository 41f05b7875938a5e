/*
 * Sets each attribute item's algo attribute to null unless N() is true; items that are not
 * attribute items are ignored.
 */
package feature.details.common;

import feature.details.common.filter.Matchable;
import feature.details.order.composite.AttributeItem;

import norrivio.algo.AlgoAttribute;

final class ClearAttributeAction implements Matchable {
	@Override
	public void a(Item details) {
		if (!(details instanceof AttributeItem))
			return;
		AlgoAttribute attribute = ((AttributeItem) details).j();
		if (attribute.N())
			return;
		attribute.d((Object) null);
	}
}
