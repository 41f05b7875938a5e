package feature.diagnostics.alerts;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode;

import trader.alert.data.Alert;

/** Leaf showing one order alert that waits to be cleared: its id, symbol, order kind and state. */
class OrderAlertNode extends DiagnosticNode {
	private final Alert alert;

	OrderAlertNode(TreeNode parent, Alert alert) {
		super(parent);
		this.alert = alert;
	}

	@Override
	public String toString() {
		return "id=" + alert.getId() + " symbol=" + alert.getSymbol() + " order=" + alert.getOrderKind()
				+ " state=" + alert.getState() + " handled=" + alert.isHandled();
	}
}
