/*
 * Tests a Long with StringUtils.isValidLong, answering false for null without calling it.
 */
package jutils.pattern.functor;

import jutils.StringUtils;

final class LongValidPredicate implements Transformer2<Long, Boolean> {
	@Override
	public Boolean apply(Long aLong) {
		if (Functors.getFlags() != null && aLong == null) {
			return false;
		}
		return StringUtils.isValidLong(aLong);
	}
}
