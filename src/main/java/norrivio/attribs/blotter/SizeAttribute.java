package norrivio.attribs.blotter;

import norrivio.attribs.holder.HolderAttribute;

import talnozo.MarketRules;

import jutils.Quantity;

/**
 * The size a blotter record shows, formatted by the market rules of its exchange.
 */
public class SizeAttribute extends HolderAttribute<Quantity>
{
	public SizeAttribute()
	{
		super(Quantity.class, -1, null);
	}

	/** True for no attribute or one without a valid size. */
	public static boolean isEmpty(SizeAttribute attribute)
	{
		return attribute == null || attribute.getValue() == null || !attribute.getValue().isValid();
	}

	/** The size as the market rules format it; plain text where no rules are known; empty for no size. */
	public String format(MarketRules rules)
	{
		Quantity size = getValue();
		if (size == null || !size.isValid())
		{
			return "";
		}
		return rules == null ? size.toString() : rules.format(size.doubleValue());
	}
}
