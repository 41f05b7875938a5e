/*
 * Runnable that shows or hides the monitor cosmetics panel and the palette panel to match the
 * parent panel's two matching checkboxes, read afresh each time it runs.
 */
package cybezo.settings;

import javax.swing.JPanel;

/* package */class PanelVisibilityTask implements Runnable {
	final JPanel mp;
	final JPanel cp;
	final MonitorSettingsPanel mfs;
	PanelVisibilityTask(MonitorSettingsPanel parent
			, JPanel monitorCosmeticsPanel, JPanel palettePanel) {
		mfs = parent;
		mp = monitorCosmeticsPanel;
		cp = palettePanel;
	}
	@Override
	public void run() {
		mp.setVisible(MonitorSettingsPanel.getMonitorCosmeticsBox(mfs).isSelected());
		cp.setVisible(MonitorSettingsPanel.getPaletteBox(mfs).isSelected());
	}
}
