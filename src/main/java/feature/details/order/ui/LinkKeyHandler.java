package feature.details.order.ui;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/** Lets Enter or the space bar on a focused link label act as a click on it. */
class LinkKeyHandler extends KeyAdapter {
    private final DetailsUiFactory factory;

    LinkKeyHandler(DetailsUiFactory factory) {
        this.factory = factory;
    }

    DetailsUiFactory getFactory() {
        return factory;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_ENTER && e.getKeyCode() != KeyEvent.VK_SPACE)
            return;
        Component c = e.getComponent();
        if (c == null || !c.isEnabled())
            return;
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, e.getWhen(), 0, 0, 0, 1, false, MouseEvent.BUTTON1));
        e.consume();
    }
}
