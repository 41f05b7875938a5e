package jalrotor.trades;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * Follows the mouse over the day selector's popup list: the row under the pointer and the row a
 * button went down on. Reset when the popup closes, so a new popup starts with neither.
 */
class IndicativeDataColumn extends MouseAdapter {

    private final TradeComboPopup<?, ?> popup;
    private int hoverIndex = -1;
    private int pressedIndex = -1;

    IndicativeDataColumn(TradeComboPopup<?, ?> popup) {
        this.popup = popup;
    }

    /** The row under the pointer, or -1. */
    int getHoverIndex() {
        return hoverIndex;
    }

    /** The row the last button press went down on, or -1. */
    int getPressedIndex() {
        return pressedIndex;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        hoverIndex = rowAt(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        pressedIndex = rowAt(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        hoverIndex = -1;
    }

    /** Forgets the hover and pressed rows. */
    void reset() {
        hoverIndex = -1;
        pressedIndex = -1;
    }

    private int rowAt(MouseEvent e) {
        JList<?> list = popup.getList();
        return list.locationToIndex(e.getPoint());
    }
}
