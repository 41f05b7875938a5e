/*
 * Matches any item that is an AttributeHolder whose attribute is a KeyedAttribute, whatever its
 * key; the shared KEYED_ATTRIBUTE constant uses it.
 */
package feature.details.common.filter;

import feature.details.common.AttributeHolder;
import feature.details.common.Item;

import norrivio.KeyedAttribute;

final class KeyedAttributeMatcher implements Matcher2 {

	@Override
	public boolean matches(final Item item) {
		return (item instanceof AttributeHolder)
				&& ((AttributeHolder) item).getAttribute() instanceof KeyedAttribute;
	}
}
