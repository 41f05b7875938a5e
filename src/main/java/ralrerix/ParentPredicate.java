package ralrerix;

import jutils.Holder2;

/**
 * The persisted shown flag of the most-recent scenario of a selection.
 */
class ParentPredicate implements Holder2<Boolean> {
	final ScenarioSelection selection;

	ParentPredicate(ScenarioSelection selection) {
		this.selection = selection;
	}

	@Override
	public Boolean get() {
		return selection.m_showMostRecent;
	}

	@Override
	public void set(Boolean shown) {
		selection.m_showMostRecent = Boolean.TRUE.equals(shown);
	}
}
