package ralrerix;

/**
 * The persisted shown flag of the time-decay scenario of a selection.
 */
class AccessPredicate extends ScenarioFlag {
	AccessPredicate(ScenarioSelection selection) {
		super(selection);
	}

	@Override
	public Boolean get() {
		return selection.m_showTdown;
	}

	@Override
	public void set(Boolean shown) {
		selection.m_showTdown = Boolean.TRUE.equals(shown);
	}
}
