package ralrerix;

import jutils.Holder2;

/**
 * The shown flag of scenarios a selection keeps no flag of: not shown until set, and not persisted.
 */
class DefaultShowState implements Holder2<Boolean> {
	private volatile boolean shown;

	@Override
	public Boolean get() {
		return shown;
	}

	@Override
	public void set(Boolean shown) {
		this.shown = Boolean.TRUE.equals(shown);
	}
}
