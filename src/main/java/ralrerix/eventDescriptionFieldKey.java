package ralrerix;

import jutils.Holder2;

/**
 * The persisted shown flag of the base scenario of a selection.
 */
class eventDescriptionFieldKey implements Holder2<Boolean> {
	final ScenarioSelection selection;

	eventDescriptionFieldKey(ScenarioSelection selection) {
		this.selection = selection;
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
