/*
 * Predicate over an order's attributes that every rule class here implements.
 */
package feature.details.common.rule;

import feature.details.common.OrderAttributeManager;

public interface Rule {

	Rule ALWAYS = new AlwaysRule();

	public boolean matches(OrderAttributeManager support);
}
