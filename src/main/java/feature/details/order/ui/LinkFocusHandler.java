package feature.details.order.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Repaints a link label when it gains or loses the focus, so its focus outline follows. */
class LinkFocusHandler implements FocusListener {
    private final DetailsUiFactory factory;

    LinkFocusHandler(DetailsUiFactory factory) {
        this.factory = factory;
    }

    @Override
    public void focusGained(FocusEvent e) {
        e.getComponent().repaint();
    }

    @Override
    public void focusLost(FocusEvent e) {
        e.getComponent().repaint();
        if (DetailsUiFactory.getBusyComponent(factory) == e.getComponent())
            DetailsUiFactory.restoreCursorFor(factory, e.getComponent());
    }
}
