package norrivio.attribs;

import feature.selector.SelectorCategory;

import jclient.Contract2;
import jclient.Order;

import norrivio.Attributes;
import norrivio.DoubleAttribute;

import syvivio.OrderType;
import syvivio.SessionKind;

import talnozo.Fraction;

import trader.common.ValidationException;
import trader.common.tag.Tags;

/** The size of a fund order given as the money to invest rather than a number of shares. */
public class MonetaryValueShares extends DoubleAttribute
{
	public static final MonetaryValueShares SHARES = new MonetaryValueShares();

	public MonetaryValueShares()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", Tags.AMOUNT);
	}

	/** A fund order's cash amount as the size column shows it; empty when unset. */
	public static String formatShares(double amount)
	{
		return amount == Double.MAX_VALUE || Double.isNaN(amount) ? "" : jutils.StringUtils.formatAmount(amount);
	}

	/** Applies to unlocked orders for funds. */
	public boolean isApplicable(Order order, Attributes attributes, boolean locked)
	{
		return !locked && order != null && attributes != null && !Contract2.isNull(order.getContract())
				&& order.getContract().isFund();
	}

	/** Drops the value from the order, which is then sized in shares again. */
	public void reset(Order order)
	{
		if (order != null)
		{
			order.getAttributes().set(MonetaryValueShares.class, (norrivio.Attribute<?>) null);
			order.getAttributes().setValue(Double.MAX_VALUE);
		}
	}

	/**
	 * Recomputes the shares the order's cash amount buys at the fund's current price (its net
	 * asset value) and keeps them on the order. Nothing changes while the amount or the price is
	 * unknown.
	 */
	public void update(Order order, Fraction amount)
	{
		if (order == null || amount == null || !amount.hasValue() || Contract2.isNull(order.getContract()))
		{
			return;
		}
		double price = order.getContract().getInstrumentState().getPrice(jclient.Record.PriceUsage.VALUE_POSITION);
		if (Double.isNaN(price) || price <= 0 || price == Double.MAX_VALUE)
		{
			return;
		}
		MonetaryValueShares shares = new MonetaryValueShares();
		shares.setValue(amount.getAmount());
		order.getAttributes().set(MonetaryValueShares.class, shares);
		order.getAttributes().setValue(amount.getAmount() / price);
		order.fireChanged();
	}

	@Override
	protected void applyValue(double value, Order order, OrderType orderType) throws ValidationException
	{
		if (value != Double.MAX_VALUE && value <= 0)
		{
			throw new ValidationException(Tags.INVALID_VALUE.format(String.valueOf(value)));
		}
		setValue(value);
	}
}
