package talrenex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the export type radios and enables the custom button only while the custom type is
 * chosen.
 */
class ExportTypeListener implements ActionListener {
	final ExportSettingsPanel panel;

	ExportTypeListener(ExportSettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.panel.updateCustomButton();
	}
}
