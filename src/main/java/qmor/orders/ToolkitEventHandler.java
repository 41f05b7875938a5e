/*
 * When inverseFlowGuard is false, only mouse presses (id 501, MOUSE_PRESSED) from a Component pass
 * the filter. The press must also come from inside the popup window, compared by identity.
 * Finally, the parent of the popup's component must be a SparseTable. Events from other windows or
 * with other parents are dropped.
 */
package qmor.orders;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.AWTEventListener;

import javax.swing.SwingUtilities;

import veldaren.table.sparse.SparseTable;

/**
 * On mouse presses inside the popup, removes the editor of the sparse table holding the popup's component.
 */
@SuppressWarnings({"synthetic-access"})
class ToolkitEventHandler implements AWTEventListener {

	ToolkitEventHandler(ConnectorPopup connectorPopup) {
		owner = connectorPopup;
	}

	@Override
    public void eventDispatched(AWTEvent awtevent) {
		boolean flag = ConnectorPopup.inverseFlowGuard();
		Object source;

		if (!flag) {
			if (awtevent.getID() != 501) {
				return;
			}
			source = awtevent.getSource();
			if (!(source instanceof Component)) {
				return;
			}
		} else {
			// Events with id 0 are skipped on this path.
			if (awtevent.getID() == 0) {
				return;
			}
			source = awtevent.getSource();
		}

		// getWindowAncestor returns the window that holds the source component.
		Container container = SwingUtilities.getWindowAncestor((Component) source);
		if (!flag) {
			if (container != owner) {
				return;
			}

			container = ConnectorPopup.getComponentOf(
					owner).getParent();
			if (!(container instanceof SparseTable)) {
				return;
			}
		}

		((SparseTable) container).removeEditorOnFocusLost();
	}

	final ConnectorPopup owner;
}
