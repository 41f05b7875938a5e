package ia.irview.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the highlight check box at once, so the chart shows the change while the dialog is open;
 * Cancel takes it back.
 */
final class HighlightToggleListener implements ActionListener {
	final DomainSettingsPanel owner;

	HighlightToggleListener(DomainSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.applyHighlight();
	}
}
