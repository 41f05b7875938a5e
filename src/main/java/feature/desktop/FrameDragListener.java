/*
 * Watches AWT events and, for mouse events over a desktop frame, decides whether the frame itself
 * should handle them. Events over the frame's drag region are forwarded to the frame in its own
 * coordinates, a press there captures the frame in dragFrame until release, and the frame's cursor
 * is lent to the child under the pointer and restored later. It also activates the frame under a
 * moving pointer, selects frames on press, click or release, and passes other events to the
 * nearest MouseTarget or DraggablePanel. Release, window-deactivation and wheel work are queued
 * through StringUtils.runLater. Branches are described for a non-null DockableWindow.getFlags().
 */
package feature.desktop;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.SwingUtilities;

import jutils.StringUtils;

/**
 * Global AWT listener that redirects mouse events over desktop frames to the
 * frames themselves, keeps the frame cursors in sync and tracks the active frame.
 */
public class FrameDragListener implements AWTEventListener {
    private final DesktopManager host;
    /**
     * Set only while this listener itself dispatches events to a frame; eventDispatched returns at
     * once while it is true, so the synthetic and forwarded events that pass back through the
     * listener are not handled a second time.
     */
    private boolean dragging;
    /**
     * The frame captured by a press over its drag region. While it is set, every later mouse event
     * is attributed to it wherever the pointer is; it is cleared on release, or when an event
     * lands on the frame itself.
     */
    private DesktopFrame dragFrame;
    /**
     * The component whose cursor was replaced by the frame's cursor. savedCursor holds that
     * component's previous cursor, or null when none was set explicitly, so setCursor(savedCursor)
     * makes it inherit from its parent again.
     */
    private Component cursorTarget;
    private Cursor savedCursor;
    /**
     * The one frame marked active through setActive; it changes only in setActiveFrame.
     */
    private DesktopFrame activeFrame;

    public FrameDragListener(DesktopManager host) {
        this.host = host;
    }

    /**
     * Does nothing when frame is already active. Otherwise it deactivates the old frame, records
     * the new one and activates it unless it is null, so passing null just clears the mark.
     */
    private void setActiveFrame(DesktopFrame frame) {
        StringUtils[] flags = DockableWindow.getFlags();
        DesktopFrame current = this.activeFrame;
        if (flags != null) {
            if (current == frame) {
                return;
            }
            current = this.activeFrame;
        }
        if (flags != null) {
            if (current != null) {
                this.activeFrame.setActive(false);
            }
            this.activeFrame = frame;
            current = this.activeFrame;
        }
        if (flags != null) {
            if (current == null) {
                return;
            }
            current = this.activeFrame;
        }
        current.setActive(true);
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        StringUtils[] flags = DockableWindow.getFlags();
        // Calls that arrive while this listener is forwarding events are ignored completely.
        int state = this.dragging ? 1 : 0;
        if (flags != null) {
            if (state != 0) {
                return;
            }
            state = event.getID();
        }
        int id = state;
        // id is the raw event id; it is compared below with both MouseEvent and WindowEvent ids.
        int current = id;
        // 502 = MOUSE_RELEASED, 206 = WINDOW_DEACTIVATED
        int expected = 502;
        // Releases and window deactivations are also queued to a PendingDispatch through runLater.
        // On this path overFrame starts at 0 and becomes 1 only through the drag-region test
        // further down.
        resetOver: {
            afterDispatch: {
                dispatch: {
                    if (flags != null) {
                        if (current == expected) {
                            break dispatch;
                        }
                        current = id;
                        if (flags == null) {
                            break resetOver;
                        }
                        expected = 206;
                    }
                    if (current != expected) {
                        break afterDispatch;
                    }
                }
                StringUtils.runLater(new PendingDispatch(this, id));
            }
            current = 0;
        }
        int overFrame = current;
        // A wrapped window-activation event whose source is a DockableWindow notifies that window
        // through onActivated; every event that is not a MouseEvent stops after this.
        int flag = event instanceof WrappedEvent ? 1 : 0;
        if (flags != null) {
            if (flag != 0) {
                WrappedEvent wrapped = (WrappedEvent) event;
                flag = wrapped.getWrappedId();
                if (flags != null) {
                    // 205 = WINDOW_ACTIVATED
                    if (flag == 205) {
                        Object source = wrapped.getWrappedEvent().getSource();
                        flag = source instanceof DockableWindow ? 1 : 0;
                        if (flags != null) {
                            if (flag != 0) {
                                ((DockableWindow) source).onActivated();
                            }
                            flag = event instanceof MouseEvent ? 1 : 0;
                        }
                    } else {
                        flag = event instanceof MouseEvent ? 1 : 0;
                    }
                }
            } else {
                flag = event instanceof MouseEvent ? 1 : 0;
            }
        }
        if (flags != null) {
            if (flag == 0) {
                return;
            }
            flag = 0;
        }
        // cursorApplied becomes 1 only when this event puts the frame's cursor on a child; later
        // it decides whether a lent cursor is kept or restored.
        int cursorApplied = flag;
        // Non-mouse events have already returned, so this cast cannot fail.
        MouseEvent mouseEvent = (MouseEvent) event;
        FrameDragListener self = this;
        DesktopFrame found;
        // The frame in play is dragFrame while one is captured; otherwise it is the event's
        // component if that is a DesktopFrame, else the component's nearest DesktopFrame ancestor,
        // or null outside any frame.
        if (flags != null) {
            if (self.dragFrame == null) {
                Component component = mouseEvent.getComponent();
                if (flags != null) {
                    if (!(component instanceof DesktopFrame)) {
                        found = (DesktopFrame) SwingUtilities.getAncestorOfClass(DesktopFrame.class,
                                mouseEvent.getComponent());
                    } else {
                        component = mouseEvent.getComponent();
                        found = (DesktopFrame) component;
                    }
                } else {
                    found = (DesktopFrame) component;
                }
            } else {
                self = this;
                found = self.dragFrame;
            }
        } else {
            found = self.dragFrame;
        }
        DesktopFrame frame = found;
        DesktopFrame frameRef = frame;
        DesktopHost hostValue;
        // A null frame gives a null host, which skips all the drag handling below.
        if (flags != null) {
            if (frameRef == null) {
                hostValue = null;
            } else {
                frameRef = frame;
                hostValue = frameRef.getHost();
            }
        } else {
            hostValue = frameRef.getHost();
        }
        DesktopHost desktopHost = hostValue;
        DesktopHost hostRef = desktopHost;
        int result;
        // result ends as 1 only when the frame's cursor was lent for this event, and as 0
        // otherwise.
        handling: {
            if (flags != null) {
                if (hostRef == null) {
                    result = cursorApplied;
                    break handling;
                }
                hostRef = desktopHost;
            }
            // Drag handling is also skipped while the host's resize or selection tracker reports
            // busy, and for wheel events. In those cases result and overFrame stay 0, so below a
            // lent cursor is restored and the active frame is cleared.
            result = hostRef.getResizeTracker().isBusy() ? 1 : 0;
            if (flags != null) {
                if (result == 0) {
                    result = desktopHost.getSelectionTracker().isBusy() ? 1 : 0;
                    if (flags != null) {
                        if (result == 0) {
                            result = event instanceof MouseWheelEvent ? 1 : 0;
                            if (flags != null) {
                                if (result == 0) {
                                    Component component = frame;
                                    MouseEvent converted;
                                    // frameEvent is the same event in frame coordinates; a new
                                    // event is built only when the original did not come from the
                                    // frame itself.
                                    if (flags != null) {
                                        if (component == null) {
                                            converted = null;
                                        } else {
                                            converted = mouseEvent;
                                            if (flags != null) {
                                                component = converted.getComponent();
                                                converted = component == frame ? mouseEvent
                                                        : retargetEvent(frame, mouseEvent, mouseEvent.getID());
                                            }
                                        }
                                    } else {
                                        converted = component == frame ? mouseEvent
                                                : retargetEvent(frame, mouseEvent, mouseEvent.getID());
                                    }
                                    MouseEvent frameEvent = converted;
                                    DesktopFrame frameCheck = frame;
                                    int over;
                                    // overFrame records whether the pointer is over the frame's
                                    // drag region, tested in frame coordinates.
                                    overCheck: {
                                        if (flags != null) {
                                            if (frameCheck == null) {
                                                over = 0;
                                                break overCheck;
                                            }
                                            frameCheck = frame;
                                        }
                                        over = frameCheck.isOverDragRegion(frameEvent) ? 1 : 0;
                                        if (flags != null) {
                                            if (over != 0) {
                                                over = 1;
                                            } else {
                                                over = 0;
                                            }
                                        }
                                    }
                                    overFrame = over;
                                    int check = id;
                                    Component target;
                                    // A plain move over the drag region makes this frame active
                                    // unless a drag is already captured; in either case target
                                    // stays the original component.
                                    targetCheck: {
                                        if (flags != null) {
                                            // 503 = MOUSE_MOVED
                                            if (check != 503) {
                                                target = mouseEvent.getComponent();
                                                break targetCheck;
                                            }
                                            check = overFrame;
                                        }
                                        if (check != 0) {
                                            target = this.dragFrame;
                                            if (flags != null) {
                                                if (target == null) {
                                                    setActiveFrame(frame);
                                                }
                                                target = mouseEvent.getComponent();
                                            }
                                        } else {
                                            target = mouseEvent.getComponent();
                                        }
                                    }
                                    DesktopFrame dragCandidate;
                                    // Events delivered to the frame itself are not forwarded;
                                    // instead any captured drag frame has its cursor refreshed and
                                    // is released. Only events from a child of the frame can be
                                    // forwarded.
                                    if (target != frame) {
                                        dragCandidate = frame;
                                        if (flags != null) {
                                            if (dragCandidate != null) {
                                                JtsDragFriendlyFrameUI ui = (JtsDragFriendlyFrameUI) frame.getUI();
                                                int dragCheck = id;
                                                // An event is forwarded when the pointer is over the
                                                // drag region, or, for dragged and released events,
                                                // when the frame UI reports a drag area, so a drag
                                                // that leaves the region still reaches the frame.
                                                forward: {
                                                    redirect: {
                                                        dragCheckDone: {
                                                            if (flags != null) {
                                                                // 506 = MOUSE_DRAGGED
                                                                if (dragCheck != 506) {
                                                                    dragCheck = id;
                                                                    if (flags == null) {
                                                                        break dragCheckDone;
                                                                    }
                                                                    if (dragCheck != 502) {
                                                                        dragCheck = overFrame;
                                                                        break dragCheckDone;
                                                                    }
                                                                }
                                                                dragCheck = ui.isDragArea() ? 1 : 0;
                                                            }
                                                            if (flags != null) {
                                                                if (dragCheck != 0) {
                                                                    break redirect;
                                                                }
                                                                dragCheck = overFrame;
                                                            }
                                                        }
                                                        if (dragCheck == 0) {
                                                            break forward;
                                                        }
                                                    }
                                                    // Forward the event to the frame itself, synthesizing exit/enter events
                                                    // when no drag is in progress yet.
                                                    this.dragging = true;
                                                    DesktopFrame receiver = this.dragFrame;
                                                    // On the first forwarded event, before any drag is
                                                    // captured, the child receives a MOUSE_EXITED (505)
                                                    // copy and the frame a MOUSE_ENTERED (504) event in
                                                    // its own coordinates, so both see the pointer cross
                                                    // over.
                                                    if (flags != null) {
                                                        if (receiver == null) {
                                                            mouseEvent.getComponent()
                                                                    .dispatchEvent(copyEventWithId(mouseEvent, 505));
                                                            frame.dispatchEvent(retargetEvent(frame, mouseEvent, 504));
                                                        }
                                                        receiver = frame;
                                                    }
                                                    receiver.dispatchEvent(frameEvent);
                                                    FrameDragListener listener = this;
                                                    int idValue;
                                                    int idTarget;
                                                    exitCheck: {
                                                        cursorUpdate: {
                                                            if (flags != null) {
                                                                // dragging is cleared straight after the dispatches,
                                                                // so only events raised during them are suppressed.
                                                                listener.dragging = false;
                                                                // For moves and enters (503, 504) the frame's cursor
                                                                // is shown on the child under the pointer; the
                                                                // child's own cursor is saved first so it can be
                                                                // restored.
                                                                if (id != 503) {
                                                                    idValue = id;
                                                                    idTarget = 504;
                                                                    if (flags == null) {
                                                                        break exitCheck;
                                                                    }
                                                                    if (idValue != idTarget) {
                                                                        break cursorUpdate;
                                                                    }
                                                                }
                                                                listener = this;
                                                            }
                                                            Component targetComponent = listener.cursorTarget;
                                                            // When the pointer reaches a different child, the
                                                            // previous child's cursor is restored before the new
                                                            // child's is saved, so at most one component holds a
                                                            // lent cursor at a time.
                                                            swapCursor: {
                                                                if (flags != null) {
                                                                    if (targetComponent != null) {
                                                                        targetComponent = this.cursorTarget;
                                                                        if (flags != null) {
                                                                            if (targetComponent != mouseEvent
                                                                                    .getComponent()) {
                                                                                this.cursorTarget.setCursor(savedCursor);
                                                                                this.cursorTarget = mouseEvent
                                                                                        .getComponent();
                                                                                Component newTarget = this.cursorTarget;
                                                                                Cursor cursor;
                                                                                if (flags != null) {
                                                                                    // isCursorSet separates an explicit cursor from one
                                                                                    // inherited from a parent; saving null in the
                                                                                    // inherited case means restoring leaves the
                                                                                    // component inheriting again.
                                                                                    if (!newTarget.isCursorSet()) {
                                                                                        cursor = null;
                                                                                    } else {
                                                                                        newTarget = this.cursorTarget;
                                                                                        cursor = newTarget.getCursor();
                                                                                    }
                                                                                } else {
                                                                                    cursor = newTarget.getCursor();
                                                                                }
                                                                                savedCursor = cursor;
                                                                                if (flags != null) {
                                                                                    targetComponent = this.cursorTarget;
                                                                                    break swapCursor;
                                                                                }
                                                                            }
                                                                            targetComponent = this.cursorTarget;
                                                                        }
                                                                    } else {
                                                                        targetComponent = this.cursorTarget;
                                                                    }
                                                                }
                                                                if (flags != null) {
                                                                    if (targetComponent == null) {
                                                                        this.cursorTarget = mouseEvent.getComponent();
                                                                        Component newTarget = this.cursorTarget;
                                                                        Cursor cursor;
                                                                        if (flags != null) {
                                                                            if (!newTarget.isCursorSet()) {
                                                                                cursor = null;
                                                                            } else {
                                                                                newTarget = this.cursorTarget;
                                                                                cursor = newTarget.getCursor();
                                                                            }
                                                                        } else {
                                                                            cursor = newTarget.getCursor();
                                                                        }
                                                                        savedCursor = cursor;
                                                                    }
                                                                    targetComponent = this.cursorTarget;
                                                                }
                                                            }
                                                            // The child shows the cursor the frame chose for its
                                                            // drag region, even though the pointer is over the
                                                            // child.
                                                            targetComponent.setCursor(frame.getCursor());
                                                            cursorApplied = 1;
                                                            if (flags != null) {
                                                                break forward;
                                                            }
                                                        }
                                                        idValue = id;
                                                        // An exit (505) restores the lent cursor and forgets
                                                        // its component.
                                                        idTarget = 505;
                                                    }
                                                    if (flags != null) {
                                                        if (idValue == idTarget) {
                                                            Component targetComponent = this.cursorTarget;
                                                            if (flags != null) {
                                                                if (targetComponent == null) {
                                                                    break forward;
                                                                }
                                                                targetComponent = this.cursorTarget;
                                                            }
                                                            targetComponent.setCursor(savedCursor);
                                                            savedCursor = null;
                                                            this.cursorTarget = null;
                                                            if (flags != null) {
                                                                break forward;
                                                            }
                                                        }
                                                        idValue = id;
                                                        // A press (501) captures the frame for the drag and
                                                        // a release (502) ends the capture. Press, release
                                                        // and drag (506) are consumed and stop processing,
                                                        // so they reach neither the selection tracker nor
                                                        // the MouseTarget handling below.
                                                        idTarget = 501;
                                                    }
                                                    if (flags != null) {
                                                        if (idValue == idTarget) {
                                                            this.dragFrame = frame;
                                                            mouseEvent.consume();
                                                            return;
                                                        }
                                                        idValue = id;
                                                        idTarget = 502;
                                                    }
                                                    if (flags != null) {
                                                        if (idValue == idTarget) {
                                                            this.dragFrame = null;
                                                            mouseEvent.consume();
                                                            return;
                                                        }
                                                        idValue = id;
                                                        idTarget = 506;
                                                    }
                                                    if (idValue == idTarget) {
                                                        mouseEvent.consume();
                                                        return;
                                                    }
                                                }
                                                // Other forwarded ids, such as a click (500), fall
                                                // through with result equal to cursorApplied.
                                                if (flags != null) {
                                                    result = cursorApplied;
                                                    break handling;
                                                }
                                            }
                                            dragCandidate = this.dragFrame;
                                        }
                                    } else {
                                        dragCandidate = this.dragFrame;
                                    }
                                    if (flags != null) {
                                        if (dragCandidate != null) {
                                            dragCandidate = this.dragFrame;
                                            ((JtsDragFriendlyFrameUI) dragCandidate.getUI()).updateFrameCursor();
                                            this.dragFrame = null;
                                        }
                                    } else {
                                        ((JtsDragFriendlyFrameUI) dragCandidate.getUI()).updateFrameCursor();
                                        this.dragFrame = null;
                                    }
                                    result = cursorApplied;
                                } else {
                                    result = cursorApplied;
                                }
                            }
                        } else {
                            result = cursorApplied;
                        }
                    }
                } else {
                    result = cursorApplied;
                }
            }
        }
        if (flags != null) {
            // Unless this event lent the frame's cursor, any lent cursor goes back to its
            // component, for example when the pointer leaves the drag region.
            if (result == 0) {
                Component targetComponent = this.cursorTarget;
                if (flags != null) {
                    if (targetComponent != null) {
                        targetComponent = this.cursorTarget;
                        targetComponent.setCursor(savedCursor);
                        savedCursor = null;
                        this.cursorTarget = null;
                    }
                } else {
                    targetComponent.setCursor(savedCursor);
                    savedCursor = null;
                    this.cursorTarget = null;
                }
            }
            result = cursorApplied;
        }
        if (flags != null) {
            // The frame's UI then recomputes its own cursor, again only when no cursor was lent
            // for this event.
            if (result == 0) {
                DesktopFrame cursorFrame = frame;
                if (flags != null) {
                    if (cursorFrame != null) {
                        cursorFrame = frame;
                        ((JtsDragFriendlyFrameUI) cursorFrame.getUI()).updateFrameCursor();
                    }
                } else {
                    ((JtsDragFriendlyFrameUI) cursorFrame.getUI()).updateFrameCursor();
                }
            }
            result = overFrame;
        }
        if (flags != null) {
            // A pointer that is not over a drag region clears the active frame, so moving off the
            // region deactivates the frame that the move case above activated.
            if (result == 0) {
                setActiveFrame((DesktopFrame) null);
            }
            result = id;
        }
        // 501 = MOUSE_PRESSED, 500 = MOUSE_CLICKED
        int expectedId = 501;
        Object containerSource;
        containerLookup: {
            sourceLookup: {
                selectFrame: {
                    if (flags != null) {
                        if (result == expectedId) {
                            break selectFrame;
                        }
                        result = id;
                        expectedId = 500;
                    }
                    if (flags != null) {
                        if (result == expectedId) {
                            break selectFrame;
                        }
                        result = id;
                        if (flags == null) {
                            containerSource = result != 0 ? event.getSource()
                                    : SwingUtilities.getAncestorOfClass(DesktopContainer.class,
                                            (Component) event.getSource());
                            break containerLookup;
                        }
                        expectedId = 502;
                    }
                    if (result != expectedId) {
                        containerSource = event.getSource();
                        break sourceLookup;
                    }
                }
                containerSource = frame;
                if (flags != null) {
                    if (containerSource != null) {
                        containerSource = desktopHost;
                        if (flags != null) {
                            if (containerSource != null) {
                                desktopHost.getSelectionTracker().select(frame);
                            }
                            containerSource = event.getSource();
                        }
                    } else {
                        containerSource = event.getSource();
                    }
                }
            }
            // The event source is used if it is a DesktopContainer, otherwise its nearest
            // DesktopContainer ancestor; the source is cast to Component, so it must be one.
            if (flags != null) {
                result = containerSource instanceof DesktopContainer ? 1 : 0;
                containerSource = result != 0 ? event.getSource()
                        : SwingUtilities.getAncestorOfClass(DesktopContainer.class, (Component) event.getSource());
            }
        }
        Object resolved = (DesktopContainer) containerSource;
        // Events inside a DesktopContainer stop here; the rest go to the nearest MouseTarget,
        // which is the source itself or an ancestor of the event's component, if there is one.
        dispatchToTarget: {
            if (flags != null) {
                if (resolved != null) {
                    break dispatchToTarget;
                }
                resolved = event.getSource();
            }
            if (flags != null) {
                resolved = resolved instanceof MouseTarget ? event.getSource()
                        : SwingUtilities.getAncestorOfClass(MouseTarget.class, mouseEvent.getComponent());
            }
            MouseTarget mouseTarget = (MouseTarget) resolved;
            MouseTarget targetRef;
            // A drag inside a DraggablePanel goes to the panel's handleDrag instead of the
            // MouseTarget, but only when a MouseTarget was also found.
            if (id == 506) {
                Container dragPanel = SwingUtilities.getAncestorOfClass(veldaren.plaf.DraggablePanel.class,
                        mouseEvent.getComponent());
                if (dragPanel != null) {
                    targetRef = mouseTarget;
                    if (flags != null) {
                        if (targetRef != null) {
                            ((veldaren.plaf.DraggablePanel) dragPanel).handleDrag(mouseEvent);
                            return;
                        }
                        targetRef = mouseTarget;
                    }
                } else {
                    targetRef = mouseTarget;
                }
            } else {
                targetRef = mouseTarget;
            }
            if (flags != null) {
                if (targetRef != null) {
                    targetRef = mouseTarget;
                    // The MouseTarget receives the original event in its component's coordinates,
                    // not frameEvent.
                    targetRef.handleMouseEvent(mouseEvent);
                }
            } else {
                targetRef.handleMouseEvent(mouseEvent);
            }
        }
        // 507 = MOUSE_WHEEL
        if (event.getID() == 507) {
            DesktopFrame wheelFrame = frame;
            if (flags != null) {
                if (wheelFrame == null) {
                    // A wheel event outside any frame ends here.
                    return;
                }
                wheelFrame = frame;
            }
            // Wheel events over a frame whose holder is a cybezo.ScrollingWindow are handed to a
            // WheelNotifier, queued through StringUtils.runLater.
            DockableWindow holder = wheelFrame.getFrameHolder();
            boolean scrollable = holder instanceof cybezo.ScrollingWindow;
            if (flags != null) {
                if (!scrollable) {
                    return;
                }
                scrollable = event instanceof MouseWheelEvent;
            }
            if (scrollable) {
                StringUtils.runLater(new WheelNotifier(this, holder, mouseEvent));
            }
        }
    }

    /**
     * Builds a copy of event with target as its source and the point converted into target's
     * coordinates; e.g. point (5,5) on a child placed at (10,20) directly inside target becomes
     * (15,25). Time, modifiers, click count and popup flag are kept, and the button is 0.
     */
    private MouseEvent retargetEvent(DesktopFrame target, MouseEvent event, int newId) {
        Point p = SwingUtilities.convertPoint(event.getComponent(),
                new Point(event.getX(), event.getY()), target);
        return new MouseEvent(target, newId, event.getWhen(), event.getModifiers(),
                p.x, p.y, event.getClickCount(), event.isPopupTrigger(), 0);
    }

    /**
     * Like retargetEvent, but keeps the original component and coordinates and changes only the
     * id.
     */
    private MouseEvent copyEventWithId(MouseEvent event, int newId) {
        return new MouseEvent(event.getComponent(), newId, event.getWhen(),
                event.getModifiers(), event.getX(), event.getY(),
                event.getClickCount(), event.isPopupTrigger(), 0);
    }

    /**
     * Static accessor returning the DesktopManager given at construction.
     */
    static DesktopManager getDesktopManager(FrameDragListener listener) {
        return listener.host;
    }
}
