package feature.details.order;

import feature.details.common.Item;
import feature.details.common.OrderAttributeManager;

import trader.common.ValidationException;

public interface OrderNode extends Item {

	boolean isOrderless();

	/**
	 * May be null. AbstractOrder always returns null, RuleCondition does until conditions are set.
	 */
	OrderCondition[] getRules();

	/** Takes the node's values from the order's attributes and evaluates its rule against them. */
	void bindContext(OrderAttributeManager context);

	/** Writes the node's values back into the order's attributes. */
	void attachContext(OrderAttributeManager context);

	/** Checks the node's values against the order's attributes; throws when they do not fit. */
	void validateContext(OrderAttributeManager context) throws ValidationException;

	/** Whether the node's rule matched the order when it was last bound. */
	boolean isMatched();

	/** Whether the node's group was enabled for the order when it was last bound. */
	boolean isHoldingPosition();

	/** Whether the order holds a value for the node. */
	boolean hasValue();

}
