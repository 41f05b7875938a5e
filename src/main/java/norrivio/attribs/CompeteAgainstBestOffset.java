package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.DoubleAttribute;

import jclient.Order;

import syvivio.OrderType;
import syvivio.SessionKind;

import trader.common.ValidationException;
import trader.common.tag.Tags;

/**
 * How far from the best price an order posted to an ATS competes: a price offset, or "UpToMid"
 * for any price up to the midpoint, kept as the UP_TO_MID value.
 */
public class CompeteAgainstBestOffset extends DoubleAttribute
{
	public static final CompeteAgainstBestOffset ATTRIBUTE = new CompeteAgainstBestOffset();

	/** The value of "UpToMid"; offsets are never negative, so it cannot be mistaken for one. */
	public static final Double UP_TO_MID = Double.valueOf(-1.0d);

	/** The text of the UP_TO_MID value. */
	public static final String UP_TO_MID_TEXT = "UpToMid";

	public CompeteAgainstBestOffset()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", Tags.COMPETE_AGAINST_BEST_OFFSET);
	}

	/** The name of the attribute, as the column header shows it. */
	public static String describe(Order order)
	{
		return Tags.COMPETE_AGAINST_BEST_OFFSET.getText();
	}

	/** True for UP_TO_MID and for finite offsets of zero or more. */
	public static boolean isValid(double value)
	{
		if (value == UP_TO_MID.doubleValue())
		{
			return true;
		}
		return value >= 0 && value != Double.MAX_VALUE && !Double.isNaN(value) && !Double.isInfinite(value);
	}

	/** The offset the text gives: UP_TO_MID for "UpToMid", Double.MAX_VALUE (unset) for no number. */
	public static double parse(String text)
	{
		if (text == null || text.trim().isEmpty())
		{
			return Double.MAX_VALUE;
		}
		String trimmed = text.trim();
		if (UP_TO_MID_TEXT.equalsIgnoreCase(trimmed))
		{
			return UP_TO_MID.doubleValue();
		}
		try
		{
			return Double.parseDouble(trimmed);
		}
		catch (NumberFormatException e)
		{
			return Double.MAX_VALUE;
		}
	}

	/** The text of the offset: "UpToMid" or the number. */
	public static String format(double value)
	{
		return value == UP_TO_MID.doubleValue() ? UP_TO_MID_TEXT : formatter.format(value);
	}

	@Override
	protected void applyValue(double value, Order order, OrderType orderType) throws ValidationException
	{
		if (value != Double.MAX_VALUE && !isValid(value))
		{
			throw new ValidationException(Tags.INVALID_COMPETE_AGAINST_BEST_OFFSET.getText());
		}
		setValue(value);
	}
}
