package veldaren;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Mouse motion over a feature combo popup's list: the list's own handling moves the highlight,
 * then the list is repainted so hover decorations follow the mouse.
 */
class HoverMotionListener implements MouseMotionListener {

    private final FeatureComboPopup popup;
    private final MouseMotionListener delegate;

    HoverMotionListener(FeatureComboPopup popup, MouseMotionListener delegate) {
        this.popup = popup;
        this.delegate = delegate;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (delegate != null) {
            delegate.mouseMoved(e);
        }
        popup.getList().repaint();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (delegate != null) {
            delegate.mouseDragged(e);
        }
        popup.getList().repaint();
    }
}
