package feature.details.common.filter;

import feature.details.common.AttributeHolder;
import feature.details.common.Item;

/** Matches any attribute holder, whatever its attribute; other items never match. */
final class NegatingMatcher implements Matcher2 {
	@Override
	public boolean matches(final Item item) {
		return item instanceof AttributeHolder && ((AttributeHolder) item).getAttribute() != null;
	}
}
