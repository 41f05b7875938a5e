package feature.details.common.filter;

import feature.details.common.Item;

/** Matches every item, null included. */
final class AlwaysMatcher implements Matcher2 {

	@Override
	public boolean matches(final Item item) {
		return true;
	}
}
