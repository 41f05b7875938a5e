/*
 * Holds a price and its price-type/quantity-unit pair for orders in the PRESET FIX state, as an
 * attribute that shows nothing and has no text, basket, FIX or copy handling, because those hooks
 * are empty. The pair is set together through setPriceTypeQuantityUnitAndPrice and read back
 * through the two getters, and hasSameValue compares both parts.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.Attribute;
import norrivio.Attributes;

import tordenex.ActionContext;
import tordenex.BasketHandler;
import tordenex.BasketException;

import jclient.Order;

import jfix.FixFieldReader;
import jfix.FixOrderState;

import syvivio.IbTypes;
import syvivio.OrderType;
import syvivio.SessionKind;

import talnozo.MarketRules;

import belvalio.PriceTypeQuantityUnit;

import jutils.FieldValue;
import jutils.StringUtils;

import trader.common.tag.Tags;

public abstract class BasePresetReferencePrice extends Attribute
{
	protected PriceTypeQuantityUnit m_priceTypeQuantityUnit;
	protected double m_price;

	public PriceTypeQuantityUnit getPriceTypeQuantityUnit()
	{
		return m_priceTypeQuantityUnit;
	}

	public double getPrice()
	{
		return m_price;
	}

	public BasePresetReferencePrice()
	{
		super(-1, SessionKind.ALL,  SelectorCategory.GENERAL,  -1, "",  Tags.NONE);
	}

	@Override
	public boolean isApplicable(Order order, Attributes lastRemove, IbTypes dataType)
	{
		// The base check must pass, and the order's FIX state must also be PRESET, so the same
		// order stops qualifying once its state moves on.
		return super.isApplicable(order,lastRemove,dataType) && order.getFixOrderState() == FixOrderState.PRESET;
	}

	@Override
	public boolean hasNoValue()
	{
		// Reports a value even before setPriceTypeQuantityUnitAndPrice has run, when the price is
		// still 0.0 and the unit null.
		return false;
	}

	@Override
	public String getDisplayValue(MarketRules mi, Order order)
	{
		return null;
	}

	@Override
	public String getDescription(Order order)
	{
		return null;
	}

	@Override
	public boolean isValidText(String key, MarketRules mi, Order order)
	{
		return false;
	}

	@Override
	public void applyText(String val, Order order, OrderType type)
	{
	}

	@Override
	public void readFromBasket(FieldValue iv, ActionContext ctx, BasketHandler parser) throws BasketException
	{
	}

	@Override
	public void appendTo(Order order, StringBuffer msg)
	{
	}

	@Override
	public void readFromFix(FixFieldReader parser, Attributes order, String tag)
	{
	}

	@Override
	public  void copyFrom(Attribute other, MarketRules mi, Order order)
	{
	}

	@Override
	public boolean hasSameValue(Attribute otherI)
	{

		// otherI must be a BasePresetReferencePrice, since any other Attribute subtype makes this
		// cast throw ClassCastException.
		BasePresetReferencePrice other = (BasePresetReferencePrice)otherI;
		// The price is compared with ==, so 1.0 and 1.0000001 count as different values.
		return StringUtils.isEqual(m_priceTypeQuantityUnit,other.m_priceTypeQuantityUnit) && m_price == other.m_price;
	}

	public void setPriceTypeQuantityUnitAndPrice(PriceTypeQuantityUnit units,double price)
	{
		m_priceTypeQuantityUnit = units;
		m_price = price;
	}


	@Override
	public String toString()
	{
        return "price=" + m_price + ", priceTypeQuantityUnit=" + m_priceTypeQuantityUnit + "]";
	}
}
