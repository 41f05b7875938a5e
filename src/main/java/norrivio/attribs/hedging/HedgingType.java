package norrivio.attribs.hedging;

import feature.selector.SelectorCategory;

import norrivio.Attribute;

import jclient.Order;

import syvivio.SessionKind;

/**
 * How an attached hedge order is sized against its parent; DEFAULT for an order without a hedge.
 */
public class HedgingType extends Attribute<HedgingTypeEnum>
{
	public static final HedgingType INSTANCE = new HedgingType();

	/** The instance under the name callers look the attribute up by. */
	public static final HedgingType KEY = INSTANCE;

	private HedgingTypeEnum m_value = HedgingTypeEnum.DEFAULT;

	public HedgingType()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, "", null);
	}

	public HedgingTypeEnum getValue()
	{
		return m_value;
	}

	public void setValue(HedgingTypeEnum value)
	{
		m_value = value == null ? HedgingTypeEnum.DEFAULT : value;
	}

	@Override
	public boolean isUnset()
	{
		return HedgingTypeEnum.isNone(m_value);
	}

	@Override
	public String toDisplayString(Order order)
	{
		return isUnset() ? "" : m_value.name();
	}

	@Override
	public boolean hasSameValue(Attribute other)
	{
		return other instanceof HedgingType && ((HedgingType) other).m_value == m_value;
	}

	/** True when the order carries a hedge type other than DEFAULT. */
	public static boolean isHedged(Order order)
	{
		Object attribute = order == null ? null : order.getAttribute(HedgingType.class);
		return attribute instanceof HedgingType && !((HedgingType) attribute).isUnset();
	}
}
