package norrivio.attribs.internal;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * Set when the order was sized in cash before the user edited its size.
 */
public class WasCashQuantityBeforeEdit extends BooleanAttribute
{
	public static final WasCashQuantityBeforeEdit INSTANCE = new WasCashQuantityBeforeEdit();

	public WasCashQuantityBeforeEdit()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, "", null);
	}

	/** Kept with the order in the client only. */
	@Override
	public boolean isInternal()
	{
		return true;
	}
}
