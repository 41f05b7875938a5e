package norrivio.attribs;

import feature.selector.SelectorCategory;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jfix.FixCharUtil;

import norrivio.Attributes;
import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * The order reverses the position: picking the opposite side in the side editor turns the order
 * into one for that side, marked as a reversal, rather than a plain side change.
 */
public class SideReversal extends BooleanAttribute
{
	public static final SideReversal INSTANCE = new SideReversal();

	/** Label of the reversal option in the side editor. */
	public static final String REVERSE_LABEL = "Reverse";

	public SideReversal()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}

	/** Whether the session offers reversals for the order: it needs a contract and the feature. */
	public boolean isAvailable(Order order)
	{
		return order != null && !Contract2.isNull(order.getContract()) && !order.getContract().isCombo()
				&& ClientContext.getInstance().isFeatureEnabled("sideReversal");
	}

	/** Whether the side editor lists reversal options for the order: an available, unsent order with a side. */
	public boolean isApplicable(Order order)
	{
		return isAvailable(order) && !Order.isFill(order) && !order.isTransmitted()
				&& (FixCharUtil.isBuy(order.getSide()) || FixCharUtil.isSell(order.getSide()));
	}

	/** The side editor's options: the order's own side and the reversal to the other side. */
	public String[] getSideOptions(Order order, boolean inverted)
	{
		FixCharUtil side = FixCharUtil.of(order.getSide());
		if (inverted)
		{
			side = FixCharUtil.opposite(side);
		}
		return new String[] { FixCharUtil.sideLabel(side), REVERSE_LABEL + " " + FixCharUtil.sideLabel(FixCharUtil.opposite(side)) };
	}

	/** Whether the order is marked as a reversal. */
	public static boolean isReversal(Order order)
	{
		return INSTANCE.getBoolean(order);
	}

	/** Whether picking the side reverses the order: the side must be the other one than the order's. */
	public static boolean canReverse(Order order, FixCharUtil side, boolean inverted)
	{
		if (!INSTANCE.isApplicable(order) || side == null || side == FixCharUtil.NONE)
		{
			return false;
		}
		FixCharUtil current = FixCharUtil.of(order.getSide());
		if (inverted)
		{
			current = FixCharUtil.opposite(current);
		}
		return FixCharUtil.isBuy(side) != FixCharUtil.isBuy(current);
	}

	/** Turns the order to the other side, marks it as a reversal and then runs onApplied, if any. */
	public static void applyReversal(Order order, Attributes attributes, Runnable onApplied)
	{
		SideReversal marker = new SideReversal();
		marker.setValue(true);
		attributes.add(marker);
		order.setSide(FixCharUtil.opposite(order.getSide()));
		if (onApplied != null)
		{
			onApplied.run();
		}
	}
}
