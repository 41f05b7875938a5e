package norrivio.attribs.internal;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * Set while the order's clearing rule could not be resolved.
 */
public class UnresolvedClearingRuleAttribute extends BooleanAttribute
{
	public static final UnresolvedClearingRuleAttribute INSTANCE = new UnresolvedClearingRuleAttribute();

	/** The instance under the name callers look the attribute up by. */
	public static final UnresolvedClearingRuleAttribute KEY = INSTANCE;

	public UnresolvedClearingRuleAttribute()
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
