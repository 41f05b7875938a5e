package feature.details.common.filter;

import feature.details.common.AttributeHolder;
import feature.details.common.Item;

import norrivio.algo.AlgoAttribute;

/** Matches holders of any algo attribute, whatever its algo name. */
final class EmptyMatcher implements Matcher2 {
	@Override
	public boolean matches(final Item item) {
		return (item instanceof AttributeHolder)
				&& ((AttributeHolder) item).getAttribute() instanceof AlgoAttribute;
	}
}
