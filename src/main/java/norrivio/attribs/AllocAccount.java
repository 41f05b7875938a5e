package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The accounts an order's fills are allocated to, as the order carries them.
 */
public class AllocAccount extends StringAttribute
{
	public static final AllocAccount INSTANCE = new AllocAccount();

	public AllocAccount()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("Alloc_Account"));
	}
}
