package ralrerix;

/**
 * The persisted shown flag of the base scenario of a selection.
 */
class eventDescriptionFieldKey extends ScenarioFlag {
	eventDescriptionFieldKey(ScenarioSelection selection) {
		super(selection);
	}

	@Override
	public Boolean get() {
		return selection.m_showBase;
	}

	@Override
	public void set(Boolean shown) {
		selection.m_showBase = Boolean.TRUE.equals(shown);
	}
}
