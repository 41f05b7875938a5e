package feature.details.order.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Restores the cursor when the link label under the mouse is hidden or moved away. */
class CursorRestoreListener extends ComponentAdapter {
    private final DetailsUiFactory factory;

    CursorRestoreListener(DetailsUiFactory factory) {
        this.factory = factory;
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        restore(e);
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        restore(e);
    }

    private void restore(ComponentEvent e) {
        if (DetailsUiFactory.getBusyComponent(factory) == e.getComponent())
            DetailsUiFactory.restoreCursorFor(factory, e.getComponent());
    }
}
