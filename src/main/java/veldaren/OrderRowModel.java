package veldaren;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComboBox;

/**
 * Turning the mouse wheel over a closed, enabled combo box steps its selection: down selects the
 * next item, up the previous one, stopping at the ends.
 */
public class OrderRowModel implements MouseWheelListener {

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (!(e.getSource() instanceof JComboBox)) {
            return;
        }
        JComboBox<?> combo = (JComboBox<?>) e.getSource();
        if (!combo.isEnabled() || combo.isPopupVisible() || combo.getItemCount() == 0) {
            return;
        }
        int steps = e.getWheelRotation();
        if (steps == 0) {
            return;
        }
        int index = combo.getSelectedIndex() + steps;
        index = Math.max(0, Math.min(combo.getItemCount() - 1, index));
        if (index != combo.getSelectedIndex()) {
            combo.setSelectedIndex(index);
        }
        e.consume();
    }
}
