package feature.rss.rotator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands the clicks on a rotator label and the mouse entering and leaving it to the panel.
 */
class ClickHandler extends MouseAdapter {
    final RotatorPanel panel;

    ClickHandler(RotatorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        panel.handleClick(e, e.getClickCount());
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        panel.onEnter(true);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        panel.onExit(true);
    }
}
