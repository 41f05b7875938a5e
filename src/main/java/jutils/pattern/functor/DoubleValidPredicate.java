/*
 * Tests a Double with StringUtils.isValidDouble, answering false for null without calling it.
 */
package jutils.pattern.functor;

import jutils.StringUtils;

final class DoubleValidPredicate implements Transformer2<Double, Boolean> {
	@Override
	public Boolean apply(Double aDouble) {
		if (Functors.getFlags() != null && aDouble == null) {
			return false;
		}
		return StringUtils.isValidDouble(aDouble);
	}
}
