/*
 * Listens on the paint target and passes its mouse events to the deepest component under the
 * pointer in the host container. A press that isOutside reports dismisses the popup and is
 * forwarded at once. Any other press sets pressed and is handed to the popup through showPending
 * inside a QueuedEventReplayer. While pressed is set, clicks and releases over most components are
 * queued so the replayer can send them after the press. Moves, drags, enters and exits all go
 * through mouseMoved, which sends exit and enter events when the component under the pointer
 * changes.
 */
package qmor.orders;

import feature.activitymonitor.ui.OrdersActivityTable;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import veldaren.table.sparse.FlowLineEditor;
import veldaren.table.sparse.SparseTable;
import qmor.BoxPainter;

@SuppressWarnings("synthetic-access")
final class MouseForwarder implements MouseListener, MouseMotionListener {

    /**
     * AttachmentTask builds instances through the two-argument constructor.
     */
    private MouseForwarder(AttachmentTask attachmentTask) {
        owner = attachmentTask;
    }

    @Override
    public void mouseClicked(MouseEvent mouseevent) {
        // Clicks are only forwarded or queued. The returned target is not used.
        this.findTarget(mouseevent);
    }

    @Override
    public void mouseReleased(MouseEvent mouseevent) {
        this.findTarget(mouseevent);
    }


    @Override
    public void mouseEntered(MouseEvent mouseevent) {
        // Enter, exit and drag all take the same path as a move, so they also update the hover
        // target.
        this.mouseMoved(mouseevent);
    }

    @Override
    public void mouseExited(MouseEvent mouseevent) {
        this.mouseMoved(mouseevent);
    }

    @Override
    public void mouseDragged(MouseEvent mouseevent) {
        this.mouseMoved(mouseevent);
    }

    /**
     * When flowGuard is true, returns false if the point lies on the host itself. Otherwise it
     * returns whether the point falls inside the full-width row strip that
     * AttachmentTask.getBounds gives.
     */
    private boolean isOutside(MouseEvent mouseEvent) {
        Component component = (Component) mouseEvent.getSource();
        boolean flag = ConnectorPopup.flowGuard();
        Point point = mouseEvent.getPoint();
        Point point1 = SwingUtilities.convertPoint(
                component,
                point,
                (AttachmentTask.getTarget(owner)).getParent());

        // The host's bounds are in its parent's coordinates, which is why the point is converted
        // to the host's parent.
        boolean contains = AttachmentTask.getTarget(owner).getBounds()
                .contains(point1);
        if (flag) {
            if (contains) {
                return false;
            }
            contains = (AttachmentTask
                    .getBounds(component, AttachmentTask.getTarget(owner)))
                    .contains(point);
        }
        return contains;
    }

    /**
     * Returns null when there is no container or when the event was queued. Otherwise it returns
     * whatever BoxPainter.forwardEvent gives for the container.
     */
    private Component findTarget(MouseEvent mouseEvent) {
        boolean flag = ConnectorPopup.flowGuard();
        boolean inspectSparseTable = false;
        if (AttachmentTask.getContainer(owner) != null) {
            Component source = (Component) mouseEvent.getSource();
            Point point = SwingUtilities.convertPoint(
                    source,
                    mouseEvent.getPoint(),
                    AttachmentTask.getContainer(owner));
            // The event point is relative to the paint target, so it is converted into container
            // coordinates before the hit test.
            Component targetComp = SwingUtilities.getDeepestComponentAt(
                    AttachmentTask.getContainer(owner),
                    point.x, point.y);

            if (flag) {
                if (targetComp != null) {
                    inspectSparseTable = true;
                    // A SparseTable whose active editor is a FlowLineEditor, and an
                    // OrdersActivityTable, are never queued. Their events are forwarded at once
                    // even while a press is pending.
                    if (targetComp instanceof SparseTable
                            && ((SparseTable) targetComp).getEditorPanel()
                                    .getActiveEditor() instanceof FlowLineEditor) {
                        inspectSparseTable = false;
                    } else if (targetComp instanceof OrdersActivityTable) {
                        inspectSparseTable = false;
                    }
                }

                // While a press is pending, events over other components are queued for replay
                if (pressed && inspectSparseTable) {
                    if (queuedEvents == null) {
                        // The list is created on first use with room for three events.
                        // QueuedEventReplayer later sets it back to null.
                        queuedEvents = new ArrayList(3);
                    }
                    queuedEvents.add(mouseEvent);
                    return null;
                }
            }
            return BoxPainter.forwardEvent(AttachmentTask.getContainer(owner), mouseEvent);
        } else {
            return null;
        }
    }

    @Override
    public void mousePressed(MouseEvent mouseevent) {
        if (ConnectorPopup.flowGuard()) {
            if (isOutside(mouseevent)) {
                // The press is forwarded immediately, not deferred, and no replayer is scheduled.
                AttachmentTask.getOwner(owner).dismiss();
                findTarget(mouseevent);
                return;
            } else {
                pressed = true;
            }
        }
        // The press itself is not forwarded here. The replayer forwards it, and then the queued
        // events, when the popup runs it.
        AttachmentTask.getOwner(owner).showPending(new QueuedEventReplayer(this, mouseevent));
    }

    @Override
    public void mouseMoved(MouseEvent mouseevent) {
        // When inverseFlowGuard is false and the target has changed, MOUSE_EXITED (505) goes to
        // the old lastTarget, lastTarget is updated, and then MOUSE_ENTERED (504) goes to the new
        // one. An unchanged target sends nothing.
        boolean flag = ConnectorPopup.inverseFlowGuard();
        Component targetComponent = findTarget(mouseevent);
        if (!flag) {
            if (targetComponent == lastTarget) {
                return;
            }
            dispatch(mouseevent, 505);
            lastTarget = targetComponent;
        }
        dispatch(mouseevent, 504);
    }

    /**
     * Builds a new event with lastTarget as its source and the given id, keeping the time,
     * modifiers, click count and popup flag, and converts the point from the original component.
     * Nothing is sent when lastTarget is null.
     */
    private void dispatch(MouseEvent mouseevent, int i) {
        if (lastTarget != null) {
            Point point = new Point(mouseevent.getPoint());
            point = SwingUtilities.convertPoint(mouseevent.getComponent(), point, lastTarget);
            MouseEvent mouseevent1 = new MouseEvent(
                    lastTarget,
                    i,
                    mouseevent.getWhen(),
                    mouseevent.getModifiers(),
                    point.x, point.y,
                    mouseevent.getClickCount(),
                    mouseevent.isPopupTrigger());
            lastTarget.dispatchEvent(mouseevent1);
        }
    }

    /**
     * Used by AttachmentTask; the second argument is ignored.
     */
    MouseForwarder(AttachmentTask attachmentTask,
            AttachmentCloseListener closeListener) {
        this(attachmentTask);
    }

    @SuppressWarnings("synthetic-access")
    static List<MouseEvent> getQueuedEvents(MouseForwarder mouseforwarder) {
        return mouseforwarder.queuedEvents;
    }

    @SuppressWarnings("synthetic-access")
    static List<MouseEvent> setQueuedEvents(MouseForwarder mouseforwarder,
            List<MouseEvent> list) {
        mouseforwarder.queuedEvents = list;
        return list;
    }

    final AttachmentTask owner;
    private Component lastTarget;
    private boolean pressed;
    private List<MouseEvent> queuedEvents;
}
