/*
 * Visits components and calls removeEditorFocus on each FlowLineOrderEntryPanel it reaches. When
 * flowGuard is true, other visited components are left alone, and skipped components are never
 * touched.
 */
package qmor.orders;

import java.awt.Component;

import trader.permticket.flowline.FlowLineOrderEntryPanel;

class TraversalTask
implements twslaunch.trader.common.traverse.ComponentVisitor {
	TraversalTask(ConnectorPopup connectorPopup) {
		owner = connectorPopup;
	}

	@Override
    public void skipComponent(Component component) {
		/* empty block */
	}

	@Override
    public void visitComponent(Component component) {
		if (ConnectorPopup.flowGuard()) {
			if (!(component instanceof FlowLineOrderEntryPanel)) {
				return;
			} 
		}
		((FlowLineOrderEntryPanel) component).removeEditorFocus();
	}

	final ConnectorPopup owner;
}
