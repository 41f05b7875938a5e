package veldaren;

import norrivio.attribs.PostOnly;

/**
 * The combo row that switches the order to post-only: the order only adds liquidity and is cancelled rather than taking it.
 */
public class PostOnlyItem extends AttributeToggleItem {

	public PostOnlyItem() {
		super(PostOnly.INSTANCE);
	}
}
