/*
 * Matches when either inner rule matches; second is evaluated only when first fails, so its side
 * effects may not happen.
 */
package feature.details.common.rule;

import feature.details.common.OrderAttributeManager;

public class OrRule implements Rule {

	private Rule first;
	private Rule second;

	public OrRule(final Rule first, final Rule second) {
		super();
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean matches(final OrderAttributeManager support) {
		return first.matches(support) || second.matches(support);
	}
}
