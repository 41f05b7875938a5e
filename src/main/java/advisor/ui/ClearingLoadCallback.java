package advisor.ui;

import feature.clearing.ClearingEvent;

import jalrotor.models.Callback;

/**
 * Receives the clearing list loaded for the panel: resolves it against the picker's entries, hands
 * the result to the picker's source and reloads the picker, which is enabled once it has entries.
 */
class ClearingLoadCallback implements Callback<ClearingEvent> {
	private final AllocationPanel panel;

	ClearingLoadCallback(AllocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void execute(ClearingEvent value) {
		// Only the callback the panel registered last may update it.
		if (AllocationPanel.selectionModelOf(panel) != this) {
			return;
		}
		final ClearingEvent resolved = AllocationPanel.resolveFilterOf(panel, value);
		AllocationPanel.panelLogger().debug("Allocation picker entries loaded: {}", resolved == null ? 0 : resolved.size());
		AllocationPanel.dropListenerOf(panel).setClearingEvent(resolved);
		AllocationPanel.methodPickerOf(panel).resetEditor();
		AllocationPanel.methodPickerOf(panel).setEnabled(resolved != null && !resolved.isEmpty());
	}
}
