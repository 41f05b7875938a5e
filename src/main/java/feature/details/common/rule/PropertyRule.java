/*
 * Rules that compare the order's holder key with a fixed OrderType by reference, with one shared
 * constant per order type and NOT_NONE for any key other than NONE. The class also keeps a static
 * flags array; CharRule, OrderTypeRule and SpecialStateRule read it through getFlags, and AndRule
 * can replace it through setFlags.
 */
package feature.details.common.rule;

import feature.details.common.OrderAttributeManager;

import syvivio.OrderType;

import jutils.StringUtils;

public class PropertyRule implements Rule {

	public static final Rule NOT_NONE = new NotRule(new PropertyRule(OrderType.NONE));

	public static final Rule IS_LIMIT = new PropertyRule(OrderType.LIMIT);
	public static final Rule IS_STOP = new PropertyRule(OrderType.STOP);
	/**
	 * Unlike the constants around it, this one is a SpecialStateRule, which tests the relative
	 * category and the add-liquidity value instead of comparing the key directly.
	 */
	public static final Rule IS_RELATIVE_ADDING_LIQUIDITY = new SpecialStateRule(OrderType.RELATIVE);
	public static final Rule IS_STOP_LIMIT = new PropertyRule(OrderType.STOP_LIMIT);
	public static final Rule IS_MARKET = new PropertyRule(OrderType.MARKET);
	public static final Rule IS_TRAIL = new PropertyRule(OrderType.TRAIL);
	public static final Rule IS_TRAIL_LIMIT = new PropertyRule(OrderType.TRAIL_LIMIT);
	public static final Rule IS_PEGGED = new PropertyRule(OrderType.PEGGED);
	public static final Rule IS_MIDPRICE = new PropertyRule(OrderType.MIDPRICE);
	public static final Rule IS_VWAP = new PropertyRule(OrderType.VWAP);
	public static final Rule IS_TWAP = new PropertyRule(OrderType.TWAP);

	/**
	 * Starts as a four-slot array, so getFlags returns non-null until setFlags(null) is called;
	 * the rules that read it check only whether it is null.
	 */
	private static StringUtils[] flags = new StringUtils[4];

	private final OrderType type;

	public PropertyRule(final OrderType type) {
		super();
		this.type = type;
	}

	@Override
	public boolean matches(final OrderAttributeManager support) {
		// This is a reference comparison: IS_LIMIT, for example, matches only when getHolderKey
		// returns the LIMIT constant itself.
		return support.getHolderKey() == type;
	}

	public static void setFlags(StringUtils[] flags) {
		PropertyRule.flags = flags;
	}

	public static StringUtils[] getFlags() {
		return flags;
	}
}
