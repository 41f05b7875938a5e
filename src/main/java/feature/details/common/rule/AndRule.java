/*
 * Rule that holds only when both inner rules match the same order attributes.
 */
package feature.details.common.rule;

import feature.details.common.OrderAttributeManager;

import jutils.StringUtils;

public class AndRule implements Rule {

	private Rule first;
	private Rule second;

	public AndRule(final Rule first, final Rule second) {
		super();
		this.first = first;
		this.second = second;
		if (StringUtils.isFlagSet())
			PropertyRule.setFlags(new StringUtils[5]);
	}

	@Override
	public boolean matches(final OrderAttributeManager support) {
		// The && short-circuits: when first fails, second.matches is never called, so any side
		// effects it has, such as OrderTypeRule's applyAttribute, are skipped.
		return first.matches(support) && second.matches(support);
	}
}
