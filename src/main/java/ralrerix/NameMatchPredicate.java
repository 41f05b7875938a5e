package ralrerix;

import jutils.Holder2;

/**
 * The persisted shown flag of the volatility-down scenario of a selection.
 */
class NameMatchPredicate implements Holder2<Boolean> {
	final ScenarioSelection selection;

	NameMatchPredicate(ScenarioSelection selection) {
		this.selection = selection;
	}

	@Override
	public Boolean get() {
		return selection.m_showVoldown;
	}

	@Override
	public void set(Boolean shown) {
		selection.m_showVoldown = Boolean.TRUE.equals(shown);
	}
}
