package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * The smallest size of the orders an order posted to an ATS competes with.
 */
public class MinCompeteSize extends IntegerAttribute
{
	public static final MinCompeteSize INSTANCE = new MinCompeteSize();

	/** The same attribute, as the columns name it. */
	public static final MinCompeteSize ATTRIBUTE = INSTANCE;

	public MinCompeteSize()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, true, "", Tags.MIN_COMPETE_SIZE);
	}

	/** True for a size of one or more. */
	public static boolean isValid(int size)
	{
		return size > 0 && size != Integer.MAX_VALUE;
	}
}
