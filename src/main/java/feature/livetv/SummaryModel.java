package feature.livetv;

/**
 * Follows the activation of a live TV panel's view: the player is told it is watched while the
 * view is active, and the controls follow the mouse again.
 */
class SummaryModel implements ValueListener<Boolean> {
	SummaryModel(LiveTVPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onControlChanged(Boolean active) {
		if (LiveTVPanel.getDestroyedFlag(panel).get()) {
			return;
		}
		panel.setVisibleState(Boolean.TRUE.equals(active));
		panel.updateHover();
	}

	final LiveTVPanel panel;
}
