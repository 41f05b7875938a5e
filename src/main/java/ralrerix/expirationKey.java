package ralrerix;

/**
 * The persisted shown flag of the volatility-up scenario of a selection.
 */
class expirationKey extends ScenarioFlag {
	expirationKey(ScenarioSelection selection) {
		super(selection);
	}

	@Override
	public Boolean get() {
		return selection.m_showVolup;
	}

	@Override
	public void set(Boolean shown) {
		selection.m_showVolup = Boolean.TRUE.equals(shown);
	}
}
