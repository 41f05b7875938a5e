package feature.details.common.filter;

import feature.details.common.Item;

/** Matches every item that is not null. */
final class NotNullMatcher implements Matcher2 {

	@Override
	public boolean matches(final Item item) {
		return item != null;
	}
}
