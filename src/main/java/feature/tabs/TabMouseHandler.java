/*
 * Mouse listener that forwards presses, releases and drags on the tab area to the title-bar mouse
 * handler of the TabController's panel decorator. Each event is first converted into the
 * controller's coordinates. While the controller reports a drag in progress, an event whose point
 * has both coordinates positive relative to the tab bar is not forwarded. Nothing is forwarded
 * when the controller has no decorator.
 */
package feature.tabs;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import veldaren.plaf.PanelDecorator;
import veldaren.plaf.TitleMouseHandler;

class TabMouseHandler extends MouseAdapter {

    final TabController owner;

    private TabMouseHandler(TabController owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        dispatchEvent(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        dispatchEvent(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        dispatchEvent(e);
    }


    public void dispatchEvent(MouseEvent sourceEvent) {
        /*
         * Forward mouse events to the decorator's mouse handler unless a drag is in progress over the tab bar.
         */
        boolean shouldDrop = TabController.isDragging(owner);
        if (TabUtils.flags() == null && shouldDrop) {
            Point p = SwingUtilities.convertPoint(TabController.getPanel(owner), sourceEvent.getPoint(), TabController.getPanel(owner).getTabBar());
            // Example: a point that converts to (10, 5) is over the bar and is held back, while
            // (-3, 5) lies left of it and is forwarded.
            shouldDrop = (p.x > 0) && (p.y > 0);
        }
        if (!shouldDrop) {

            MouseEvent convertedEvent = SwingUtilities.convertMouseEvent(sourceEvent.getComponent(), sourceEvent, owner);

            PanelDecorator panelDecorator = TabController.getDecorator(owner);
            if (TabUtils.flags() == null) {
                if (panelDecorator == null) {
                    // With no decorator there is no title bar to forward to.
                    return;
                }

                // Rebuilds the event so that both the legacy and the extended modifier bits are
                // present and the button is the source event's button.
                convertedEvent = new MouseEvent(
                        convertedEvent.getComponent(),
                        convertedEvent.getID(),
                        convertedEvent.getWhen(),
                        convertedEvent.getModifiers()
                                | convertedEvent.getModifiersEx(),
                        convertedEvent.getX(),
                        convertedEvent.getY(),
                        convertedEvent.getXOnScreen(),
                        convertedEvent.getYOnScreen(),
                        convertedEvent.getClickCount(),
                        convertedEvent.isPopupTrigger(),
                        sourceEvent.getButton());
            }

            /*
             * Dispatch a forwarded event.
             */
            int id = convertedEvent.getID();

            // With TabUtils.flags() null, only moved, dragged, pressed and released events reach
            // the handler, and clicks and other ids are dropped; a null handler drops everything.
            TitleMouseHandler l = panelDecorator.getTitleBar().getMouseHandler();
            if (l != null) {
                if (TabUtils.flags() == null && id == MouseEvent.MOUSE_MOVED) {
                    l.mouseMoved(convertedEvent);
                } else if (TabUtils.flags() == null && id == MouseEvent.MOUSE_DRAGGED) {
                    l.mouseDragged(convertedEvent);
                } else if (TabUtils.flags() == null && id == MouseEvent.MOUSE_PRESSED) {
                    l.mousePressed(convertedEvent);
                } else if (id == (TabUtils.flags() == null ? MouseEvent.MOUSE_RELEASED : MouseEvent.MOUSE_MOVED)) {
                    l.mouseReleased(convertedEvent);
                }
            }
        }
    }

    TabMouseHandler(TabController owner, AccessMarker marker) {
        this(owner);
    }
}
