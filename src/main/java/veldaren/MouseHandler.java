package veldaren;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps a text bubble next to its anchor: it moves with the anchor and hides with it.
 */
class MouseHandler extends ComponentAdapter {

    private final TextBubble bubble;

    MouseHandler(TextBubble bubble) {
        this.bubble = bubble;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        bubble.updatePosition();
    }

    @Override
    public void componentResized(ComponentEvent e) {
        bubble.updatePosition();
    }

    @Override
    public void componentShown(ComponentEvent e) {
        bubble.updatePosition();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        bubble.setVisible(false);
    }
}
