package norrivio.attribs.internal;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * Set once the user was warned that a cash quantity order may not trade outside regular hours.
 */
public class CashQtyORthWarningShown extends BooleanAttribute
{
	public static final CashQtyORthWarningShown INSTANCE = new CashQtyORthWarningShown();

	public CashQtyORthWarningShown()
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
