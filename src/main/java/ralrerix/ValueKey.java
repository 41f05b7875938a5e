/*
 * Boolean holder whose equality compares the held values. Only classes of the same exact type can
 * be equal.
 */
package ralrerix;

import jutils.Holder2;

abstract class ValueKey implements Holder2<Boolean> {

	/**
	 * With a private constructor, only classes nested in ValueKey can extend it.
	 */
	private ValueKey() {}

	/** The key's current value. */
	Boolean getValue() {
		return get();
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		// Different subclasses are never equal, even when they hold the same value.
		if (other == null || getClass() != other.getClass()) {
			return false;
		}

		ValueKey that = (ValueKey) other;
		return getValue() == that.getValue();
	}
}
