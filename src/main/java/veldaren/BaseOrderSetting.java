package veldaren;

import java.awt.event.MouseEvent;

import veldaren.wrapper.MouseHandler;

/**
 * Mouse listener of a combo's value list: the row under the pointer is selected as the mouse
 * moves, and a click takes the selected value and closes the list.
 */
class BaseOrderSetting extends MouseHandler {

    private final ComboPopupList<?> popup;

    BaseOrderSetting(ComboPopupList<?> popup) {
        this.popup = popup;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        popup.selectIndexAt(e.getComponent(), e.getPoint());
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        popup.selectIndexAt(e.getComponent(), e.getPoint());
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        popup.handleMouseClick(e);
    }
}
