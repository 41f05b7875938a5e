package feature.details.common.filter;

import feature.details.common.Item;

import jutils.StringUtils;

/**
 * ClassMatcher matches an item whose class is exactly the given one
 */
public class ClassMatcher implements Matcher2 {
	private final Class<? extends Item> type;

	public ClassMatcher(final Class<? extends Item> type) {
		super();
		this.type = type;
	}

	@Override
	public boolean matches(final Item item) {
		final int state = AbstractMatcher.checkState();
		// Subclass instances never match. The item must not be null, since getClass is called on
		// it.
		final boolean matches = item.getClass() == type;
		if (state != 0)
			StringUtils.setFlag(StringUtils.isFlagSet());
		return matches;
	}
}
