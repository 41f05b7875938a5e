package ralrerix;

/**
 * The persisted shown flag of the expiry scenario of a selection.
 */
class DestinationTreeModel extends ScenarioFlag {
	DestinationTreeModel(ScenarioSelection selection) {
		super(selection);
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
