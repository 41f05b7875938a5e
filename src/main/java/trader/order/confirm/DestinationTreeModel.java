/*
 * Keeps the performance details setting in step with its checkbox, then shows or hides a
 * performance sidecar when the window supports sidecars. One panel is reused across shows and
 * disposed on hide.
 */
package trader.order.confirm;

import feature.performance.PerformanceDetailsPanel;
import feature.performance.PerformancePanel;
import feature.performance.PerformanceWindowLauncher;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import veldaren.sidecar.SidecarRegistry;

/**
 * Performance details checkbox of the fee section: keeps the choice in the order settings and
 * shows or hides the performance sidecar of the confirmation window.
 */
class DestinationTreeModel implements ActionListener {
	private final ConfirmFeePanel owner;
	private PerformancePanel task;

	DestinationTreeModel(ConfirmFeePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The choice is stored before the window check, so it is kept even when no sidecar can be
		// shown.
		final boolean show = owner.getPerformanceCheckbox().isSelected();
		ConfirmFeePanel.getClient().getSettings().getOrderSettings().setShowPerformanceDetails(show);
		PerformanceWindowLauncher.getScenarioConfig().setShown(show);

		Window window = SwingUtilities.getWindowAncestor(owner);
		// Without a sidecar-capable window or an order, only the settings change.
		if (!(window instanceof SidecarRegistry) || owner.getOrder() == null) {
			return;
		}
		// Rebuilt when absent or disposed elsewhere, so the sidecar never receives a disposed
		// panel.
		if (task == null || task.isDisposed()) {
			task = new PerformanceDetailsPanel(owner.getOrder());
		}
		PerformanceWindowLauncher.hideOrShowSidecar(show, window, (SidecarRegistry) window, task);
		// Hiding disposes the panel and drops it, so the next show builds one for the panel's
		// current order.
		if (!show) {
			task.dispose();
			task = null;
		}
	}
}
