package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The largest quantities that may be allocated to the accounts of an order.
 */
public class AllowedAllocQty extends StringAttribute
{
	public static final AllowedAllocQty INSTANCE = new AllowedAllocQty();

	public AllowedAllocQty()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("Allowed_Alloc_Qty"));
	}
}
