package norrivio.attribs;

import feature.selector.SelectorCategory;

import jclient.Order;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * The size shown to the market for an order that hides the rest of its size; sent as FIX MaxFloor (111).
 */
public class DisplaySize extends IntegerAttribute
{
	public static final DisplaySize INSTANCE = new DisplaySize();

	/** The instance under the name callers look the attribute up by. */
	public static final DisplaySize KEY = INSTANCE;

	public DisplaySize()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, 111, true, "", Tags.DISPLAY_SIZE);
	}

	/** The display size the order holds; -1 when it shows its whole size. */
	public static int of(Order order)
	{
		if (order == null)
		{
			return -1;
		}
		// Kept with the order's attributes, or set on the order under the attribute class.
		Object value = order.getAttributes().getValue(DisplaySize.class);
		if (!(value instanceof Number))
		{
			value = order.getAttribute(DisplaySize.class);
		}
		return value instanceof Number ? ((Number) value).intValue() : -1;
	}

	/** The largest display size the order can show: its whole size; unbounded while that is unknown. */
	public static int getSizeRule(Order order)
	{
		talnozo.Fraction total = order == null ? null : order.getTotalSize();
		if (!talnozo.Fraction.isValid(total))
		{
			return Integer.MAX_VALUE;
		}
		return (int) Math.min(Integer.MAX_VALUE, Math.floor(total.toDouble()));
	}
}
