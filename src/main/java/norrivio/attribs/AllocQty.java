package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The quantities allocated to the accounts of an order.
 */
public class AllocQty extends StringAttribute
{
	public static final AllocQty INSTANCE = new AllocQty();

	public AllocQty()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("Alloc_Qty"));
	}
}
