package trader.common;

import trader.common.tag.Tag;

/**
 * Texts whose wording follows the application mode, e.g. the order ticket's column names.
 */
public final class AppModeTags {

	public static final Tag LIMIT_PRICE = new Tag("Limit_Price");

	private AppModeTags() {
	}
}
