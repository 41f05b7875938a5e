package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.DoubleAttribute;

import jclient.Order;

import syvivio.OrderType;
import syvivio.SessionKind;

import trader.common.ValidationException;

import trader.common.tag.Tags;
/**
 * The distance of a limit price from the stop or trigger price it follows, in price units.
 */
public class LimitPriceOffset extends DoubleAttribute
{
	public static final LimitPriceOffset INSTANCE = new LimitPriceOffset();

	public LimitPriceOffset()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", Tags.LIMIT_PRICE_OFFSET);
	}

	/** Takes the value; a negative offset is refused. */
	@Override
	protected void applyValue(double value, Order order, OrderType orderType) throws ValidationException
	{
		if (value != Double.MAX_VALUE && value < 0)
		{
			throw new ValidationException("Invalid value: " + value);
		}
		setValue(value);
	}

	/** The numbers of ticks the offset combo offers as limit price offsets, smallest first. */
	private volatile int[] offsetOptions = { 1, 2, 5, 10 };

	public int[] getOffsetOptions()
	{
		return offsetOptions.clone();
	}

	/** Sets the tick counts offered; positive counts only, sorted, each once. */
	public void setOffsetOptions(int[] ticks)
	{
		if (ticks != null)
		{
			offsetOptions = java.util.Arrays.stream(ticks).filter(t -> t > 0).distinct().sorted().toArray();
		}
	}
}
