package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * The commission schedule the order is charged under.
 */
public class CommissionPolicy extends StringAttribute
{
	public static final CommissionPolicy INSTANCE = new CommissionPolicy();

	/** The instance under the name callers look the attribute up by. */
	public static final CommissionPolicy ATTRIBUTE = INSTANCE;

	public CommissionPolicy()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", Tags.COMMISSION_POLICY);
	}
}
