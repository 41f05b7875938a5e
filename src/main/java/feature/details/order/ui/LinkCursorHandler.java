/*
 * When the mouse enters an enabled component, sets the factory's hand cursor on the window holding
 * it and records it as the factory's busy component. On exit, it calls the factory's
 * restoreCursorFor only if the exiting component is still the one recorded.
 */
package feature.details.order.ui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Shows the hand cursor while the mouse is over a link label of the details form. */
class LinkCursorHandler extends MouseAdapter {
    private final DetailsUiFactory factory;

    LinkCursorHandler(DetailsUiFactory factory) {
        this.factory = factory;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        Component c = e.getComponent();
        if (c == null || !c.isEnabled())
            return;
        Window window = SwingUtilities.getWindowAncestor(c);
        // A component not yet in a window gets no cursor, but it is still recorded as busy.
        if (window != null)
            window.setCursor(DetailsUiFactory.handCursorOf(factory));
        DetailsUiFactory.setBusyComponent(factory, c);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (DetailsUiFactory.getBusyComponent(factory) == e.getComponent())
            DetailsUiFactory.restoreCursorFor(factory, e.getComponent());
    }
}
