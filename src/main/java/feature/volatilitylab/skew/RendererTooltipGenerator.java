package feature.volatilitylab.skew;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Follows the mode button of a row: once it is selected or deselected the row's axis buttons are
 * enabled to match.
 */
final class RendererTooltipGenerator implements ItemListener {
	final ModeRow row;
	final ModeButtonsPanel parent;

	RendererTooltipGenerator(ModeRow row, ModeButtonsPanel parent) {
		this.row = row;
		this.parent = parent;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		row.refreshEnabled();
	}
}
