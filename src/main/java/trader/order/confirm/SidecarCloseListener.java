package trader.order.confirm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import veldaren.sidecar.SidecarDialog;

/**
 * Clears the performance details checkbox of the fee section when the user closes the
 * performance sidecar, and stops listening to it.
 */
class SidecarCloseListener extends WindowAdapter {
	private final ConfirmFeePanel owner;
	private final SidecarDialog dialog;

	SidecarCloseListener(ConfirmFeePanel owner, SidecarDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		onClosed();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		onClosed();
	}

	private void onClosed() {
		owner.getPerformanceCheckbox().setSelected(false);
		dialog.removeWindowListener(this);
	}
}
