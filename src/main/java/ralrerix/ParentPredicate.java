package ralrerix;

/**
 * The persisted shown flag of the most-recent scenario of a selection.
 */
class ParentPredicate extends ScenarioFlag {
	ParentPredicate(ScenarioSelection selection) {
		super(selection);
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
