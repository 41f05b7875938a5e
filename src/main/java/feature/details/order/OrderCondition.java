package feature.details.order;

import feature.details.common.OrderAttributeManager;

import trader.common.tag.Tag;

/**
 * A named condition on an order, with its display tag.
 */
public abstract class OrderCondition {

	public static final OrderCondition SMART_ROUTING = new SmartRoutingCondition(
			"SmartRouting",
			new Tag("Condition_SmartRouting"));

	/**
	 * Lists every predefined condition. Code iterating all conditions sees only what is added
	 * here.
	 */
	public static final OrderCondition[] ALL_CONDITIONS = { SMART_ROUTING };

	private final String name;
	private final Tag tag;

	public String getName() {
		return name;
	}

	public Tag getTag() {
		return tag;
	}

	// constructor
	private OrderCondition(final String name, final Tag tag) {
		super();
		this.name = name;
		this.tag = tag;
	}

	/**
	 * Decides whether this condition holds for the order's current attributes.
	 */
	public abstract boolean matches(OrderAttributeManager ioSupport);

	// lets subclasses in this package reach the private constructor
	OrderCondition(final String name, final Tag tag, final SmartRoutingCondition subclass) {
		this(name, tag);
	}
}
