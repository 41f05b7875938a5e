/*
 * Builds the getting-started sidecar by finding the window that holds the given component and
 * making the dialog with that window as its owner, so the sidecar stays with the panel's window.
 */
package trader.rebalance.portfolio;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import veldaren.sidecar.ContractStatusColumn;
import veldaren.sidecar.SidecarBuilder;
import veldaren.sidecar.SidecarDialog;

/** Makes the getting-started sidecar beside the window of the rebalance panel's help button. */
class EdtTask extends SidecarBuilder {
	final GettingStartedButton owner;
	private final JComponent parent;

	EdtTask(GettingStartedButton owner, JComponent parent) {
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public SidecarDialog createWindow() {
		Window window = SwingUtilities.getWindowAncestor(parent);
		// A JDialog owner gets the dialog-owner constructor; any other window, or null when parent
		// has no window ancestor, goes to the Window one.
		return window instanceof JDialog ? new SidecarDialog((JDialog) window, new ContractStatusColumn(window))
				: new SidecarDialog(window, new ContractStatusColumn(window));
	}
}
