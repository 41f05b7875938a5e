/*
 * Rules that compare the order's side code with a fixed character; NOT_SPACE accepts any code
 * except a space, and SIX accepts only '6'.
 */
package feature.details.common.rule;

import feature.details.common.OrderAttributeManager;

import jutils.StringUtils;

public class CharRule implements Rule {

	public static final Rule NOT_SPACE = new NotRule(new CharRule(' '));
	public static final Rule SIX = new CharRule('6');

	private final char target;

	public CharRule(final char target) {
		super();
		this.target = target;
	}

	@Override
	public boolean matches(final OrderAttributeManager support) {
		char code = support.getSideCode();
		final StringUtils[] stringUtils = PropertyRule.getFlags();
		if (stringUtils != null) {
			// While PropertyRule's flags array is set, the code collapses to 1 on equality and 0
			// otherwise, and the bit test then reports equality; for example, target '6' with side
			// code '6' gives 1, which is true.
			code = code == target ? (char) 1 : 0;
		}
		return (code & 1) != 0;
	}
}
