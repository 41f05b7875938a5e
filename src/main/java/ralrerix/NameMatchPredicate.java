package ralrerix;

/**
 * The persisted shown flag of the volatility-down scenario of a selection.
 */
class NameMatchPredicate extends ScenarioFlag {
	NameMatchPredicate(ScenarioSelection selection) {
		super(selection);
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
