package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * The order is a block order: one large order that is executed as a whole.
 */
public class BlockOrder extends BooleanAttribute
{
	public static final BlockOrder INSTANCE = new BlockOrder();

	/** The instance under the name the block order column looks the attribute up by. */
	public static final BlockOrder ATTRIBUTE = INSTANCE;

	public BlockOrder()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}
}
