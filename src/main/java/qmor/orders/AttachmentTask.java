/*
 * Keeps track of the component that BoxPainter resolves as the paint target for a host component
 * inside a ConnectorPopup, and makes it visible or hidden. On the path where inverseFlowGuard is
 * false, show first swaps in a new MouseForwarder on the paint target. Every call to show also
 * registers an AttachmentCloseListener on the popup. hide makes the paint target invisible and,
 * when flowGuard is true, first detaches the forwarder. Static accessors give MouseForwarder and
 * QueuedEventReplayer the host, its container and the popup.
 */
package qmor.orders;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

import qmor.BoxPainter;

/**
 * Shows or hides the paint target of a component and forwards its mouse events while shown.
 */
public class AttachmentTask {

	/**
	 * Container and paint target are resolved once, here. A null paint target makes show and hide
	 * return early on their checked paths.
	 */
	public AttachmentTask(ConnectorPopup popup, Component component) {
		owner = popup;
		host = component;
		this.hostContainer = BoxPainter.findContainer(component);
		this.paintTarget = BoxPainter.findHost(component);
	}

	public void show() {
		boolean flag = ConnectorPopup.inverseFlowGuard();
		if (!flag) {
			if (paintTarget == null) {
				return;
			}
			// The old forwarder is removed before the new one is added, so repeated show calls
			// leave only one forwarder on the target. The same instance serves as both the mouse
			// listener and the motion listener.
			detachListeners();
			listener = new MouseForwarder(this, null);
			paintTarget.addMouseListener(listener);
			paintTarget.addMouseMotionListener(listener);
		}
		paintTarget.setVisible(true);
		// Each call adds another close listener to the popup.
		owner.addWindowListener(new AttachmentCloseListener(this));
	}

	/** Shows the paint target; the popup runs this when it is installed. */
	public void execute() {
		show();
	}

	public void hide() {
		if (ConnectorPopup.flowGuard()) {
			if (paintTarget == null) {
				return;
			}
			detachListeners();

		}
		paintTarget.setVisible(false);
	}

	private void detachListeners() {
		if (ConnectorPopup.flowGuard()) {
			if (listener == null) {
				return;
			}
			paintTarget.removeMouseListener(listener);
			paintTarget.removeMouseMotionListener(listener);
		}
		listener = null;
	}

	/**
	 * The result is in the coordinates of component: x and width come from component1's parent, y
	 * and height from component1. For example, a parent at x=10 with width 300 and a row at y=40
	 * with height 20 give Rectangle(10, 40, 300, 20).
	 */
	private static Rectangle computeBounds(Component component, Component component1) {
		Container container = component1.getParent();
		Point point = SwingUtilities.convertPoint(component1, 0, 0, component);
		Point point1 = SwingUtilities.convertPoint(container, 0, 0, component);

		return new Rectangle(point1.x, point.y, container
            .getWidth(), component1.getHeight());
	}

	static Component getTarget(AttachmentTask attachmentTask) {
		return attachmentTask.host;
	}

	static Rectangle getBounds(Component component, Component component1) {
		return computeBounds(component, component1);
	}

	static Container getContainer(AttachmentTask attachmentTask) {
		return attachmentTask.hostContainer;
	}

	static ConnectorPopup getOwner(AttachmentTask attachmentTask) {
		return attachmentTask.owner;
	}

	private final ConnectorPopup owner;
    private final Component host;
    private final Container hostContainer;
    private final Component paintTarget;
    private MouseForwarder listener;
}
