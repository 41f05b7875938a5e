package veldaren;

import norrivio.attribs.PreOpenOnly;

/**
 * The combo row that switches the order to pre-open only: the order works in the pre-open session alone.
 */
public class PreOpenOnlyTifItem extends AttributeToggleItem {

	public PreOpenOnlyTifItem() {
		super(PreOpenOnly.INSTANCE);
	}
}
