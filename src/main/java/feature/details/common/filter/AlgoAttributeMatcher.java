/*
 * Matches items that hold an algo attribute whose algo name equals the name of the attribute given
 * at construction; non-holders and other attribute kinds never match.
 */
package feature.details.common.filter;

import feature.details.common.AttributeHolder;
import feature.details.common.Item;

import norrivio.algo.AlgoAttribute;

import jutils.StringUtils;

public class AlgoAttributeMatcher implements Matcher2 {
	private final AlgoAttribute algoAttribute;

	public AlgoAttributeMatcher(final AlgoAttribute algoAttribute) {
		super();
		final int state = AbstractMatcher.getState();
		this.algoAttribute = algoAttribute;
		if (StringUtils.isFlagSet())
			AbstractMatcher.setState(state + 1);
	}

	@Override
	public boolean matches(final Item item) {
		// The instanceof checks come first, so both casts run only on holders that carry an
		// AlgoAttribute; StringUtils.areEqual compares the names.
		return (item instanceof AttributeHolder) && (((AttributeHolder) item).getAttribute() instanceof AlgoAttribute)
				&& StringUtils.areEqual(((AlgoAttribute) ((AttributeHolder) item).getAttribute()).getAlgoName(),
						algoAttribute.getAlgoName());
	}
}
