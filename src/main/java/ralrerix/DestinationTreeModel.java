package ralrerix;

import jutils.Holder2;

/**
 * The persisted shown flag of the expiry scenario of a selection.
 */
class DestinationTreeModel implements Holder2<Boolean> {
	final ScenarioSelection selection;

	DestinationTreeModel(ScenarioSelection selection) {
		this.selection = selection;
	}

	@Override
	public Boolean get() {
		return selection.m_showExpiry;
	}

	@Override
	public void set(Boolean shown) {
		selection.m_showExpiry = Boolean.TRUE.equals(shown);
	}
}
