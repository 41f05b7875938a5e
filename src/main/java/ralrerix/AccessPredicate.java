package ralrerix;

import jutils.Holder2;

/**
 * The persisted shown flag of the time-decay scenario of a selection.
 */
class AccessPredicate implements Holder2<Boolean> {
	final ScenarioSelection selection;

	AccessPredicate(ScenarioSelection selection) {
		this.selection = selection;
	}

	@Override
	public Boolean get() {
		return selection.m_showTdown;
	}

	@Override
	public void set(Boolean shown) {
		selection.m_showTdown = Boolean.TRUE.equals(shown);
	}

	/** Holders of the same scenario are equal while they hold the same flag. */
	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && get().equals(((Holder2<?>) o).get());
	}

	@Override
	public int hashCode() {
		return get().hashCode();
	}
}
