/*
 * Acts on left-button releases in the day popup's list by finding the row and the part of its item
 * under the pointer. It then acts by that part's type: it flips a check box in place, passes a
 * choice to the combo's selection listeners, or toggles the combo's maximized state or the model's
 * wide list.
 */
package jalrotor.trades;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * Clicks on the day popup's list: check boxes flip, the last-n-days and show-trades entries are
 * chosen, the maximize button flips the combo's maximized state and the expander widens the list.
 */
class DayListMouseHandler extends MouseAdapter {
    final TradeComboPopup<?, ?> popup;

    DayListMouseHandler(TradeComboPopup<?, ?> popup) {
        this.popup = popup;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        JList<?> list = popup.getList();
        int index = list.locationToIndex(e.getPoint());
        if (index < 0) {
            return;
        }
        Rectangle cell = list.getCellBounds(index, index);
        // locationToIndex also returns the nearest row for points below the last one, so the click
        // must lie inside that row's cell bounds.
        if (cell == null || !cell.contains(e.getPoint())) {
            return;
        }
        Object value = list.getModel().getElementAt(index);
        if (!(value instanceof ClearingHandler)) {
            return;
        }
        // Items test hits in their own coordinates, so a click at (40, 75) in a cell at (0, 60)
        // becomes (40, 15).
        Point inCell = new Point(e.getX() - cell.x, e.getY() - cell.y);
        ClearingHandler hit = ((ClearingHandler) value).getItemAt(list, inCell);
        if (hit == null) {
            return;
        }
        DaySelectorCombo<?> combo = popup.getComboBox();
        switch (hit.getItemType()) {
            case DAY:
            case SAVE_RANGE:
                // Day and save-range entries are flipped as buttons, and only their own cell is
                // drawn again.
                AbstractButton box = (AbstractButton) hit;
                box.setSelected(!box.isSelected());
                list.repaint(cell);
                break;
            case LAST_N_DAYS:
            case SHOW_TRADES:
                combo.selectItem(hit);
                break;
            case CHART_MAXIMIZE_COMBO:
                combo.setMaximized(!combo.isMaximized());
                list.repaint();
                break;
            case EXPANDER:
                PricingLoader model = combo.getModel();
                model.setWideList(!model.isWideList());
                list.revalidate();
                list.repaint();
                break;
            default:
                break;
        }
    }
}
