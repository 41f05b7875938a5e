package norrivio.attribs.internal;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

/**
 * The id shared by the orders transmitted together as one batch; unset for an order sent on its
 * own. The order queue drops the rest of a batch once one of its orders is aborted.
 */
public class OrderBatchId extends IntegerAttribute
{
	public static final OrderBatchId INSTANCE = new OrderBatchId();

	public OrderBatchId()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, true, "", null);
	}

	/** Kept with the order in the client only. */
	@Override
	public boolean isInternal()
	{
		return true;
	}
}
