/*
 * Matches items whose attribute has exactly the runtime class of the reference attribute; when the
 * reference attribute is keyed, the keys must also be equal.
 */
package feature.details.common.filter;

import feature.details.common.AttributeHolder;
import feature.details.common.Item;

import norrivio.Attribute;
import norrivio.KeyedAttribute;

import jutils.StringUtils;

public class AttributeClassMatcher implements Matcher2 {
	private final Attribute attribute;

	public AttributeClassMatcher(final Attribute attribute) {
		super();
		this.attribute = attribute;
	}

	@Override
	public boolean matches(final Item item) {
		// This compares class identity rather than using instanceof, so subclasses do not match,
		// and that same identity makes the second KeyedAttribute cast valid whenever the reference
		// is keyed.
		return (item instanceof AttributeHolder)
				&& ((AttributeHolder) item).getAttribute().getClass() == attribute.getClass()
				&& (!(attribute instanceof KeyedAttribute) || StringUtils.areEqual(((KeyedAttribute) attribute).getKey(),
						((KeyedAttribute) ((AttributeHolder) item).getAttribute()).getKey()));
	}
}
