/*
 * Inverts another rule's result for the same order attributes; CharRule and PropertyRule use it to
 * build their negated constants.
 */
package feature.details.common.rule;

import feature.details.common.OrderAttributeManager;

public class NotRule implements Rule {

	private Rule inner;

	public NotRule(final Rule inner) {
		super();
		this.inner = inner;
	}

	@Override
	public boolean matches(final OrderAttributeManager support) {
		return !inner.matches(support);
	}
}
