/*
 * Matches any item that is an AttributeHolder whose attribute is an AttributeContainer; the shared
 * CONTAINER_ATTRIBUTE constant uses it.
 */
package feature.details.common.filter;

import feature.details.common.AttributeHolder;
import feature.details.common.Item;

import norrivio.AttributeContainer;

final class ContainerAttributeMatcher implements Matcher2 {

	@Override
	public boolean matches(final Item item) {
		return (item instanceof AttributeHolder)
				&& ((AttributeHolder) item).getAttribute() instanceof AttributeContainer;
	}
}
