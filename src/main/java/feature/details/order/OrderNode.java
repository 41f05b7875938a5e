package feature.details.order;

import feature.details.common.Item;

public interface OrderNode extends Item {

	boolean isOrderless();

	/**
	 * May be null. AbstractOrder always returns null, RuleCondition does until conditions are set.
	 */
	OrderCondition[] getRules();

}
