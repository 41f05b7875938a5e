package feature.details.common.rule;

import feature.details.common.OrderAttributeManager;

/** The rule behind {@link Rule#ALWAYS}: holds for every order. */
class AlwaysRule implements Rule {

	@Override
	public boolean matches(final OrderAttributeManager support) {
		return true;
	}
}
