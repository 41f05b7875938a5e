package jalrotor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The look of the partition selector: a click in an entry's expander area opens or closes the
 * entry and leaves the popup open, any other click picks the entry as usual.
 */
final class PartitionSelectorComboUI extends BasicComboBoxUI {

    final PartitionSelectorCombo combo;

    PartitionSelectorComboUI(PartitionSelectorCombo combo) {
        this.combo = combo;
    }

    @Override
    protected ComboPopup createPopup() {
        return new BasicComboPopup(comboBox) {
            private static final long serialVersionUID = 1L;

            @Override
            protected MouseListener createListMouseListener() {
                MouseListener picker = super.createListMouseListener();
                return new MouseListener() {
                    @Override
                    public void mouseReleased(MouseEvent e) {
                        toggle(list, e);
                        picker.mouseReleased(e);
                    }

                    @Override
                    public void mousePressed(MouseEvent e) {
                        picker.mousePressed(e);
                    }

                    @Override
                    public void mouseClicked(MouseEvent e) {
                        picker.mouseClicked(e);
                    }

                    @Override
                    public void mouseEntered(MouseEvent e) {
                        picker.mouseEntered(e);
                    }

                    @Override
                    public void mouseExited(MouseEvent e) {
                        picker.mouseExited(e);
                    }
                };
            }
        };
    }

    /** A click on an entry's expander opens or closes it; the selector then keeps its choice and popup. */
    private void toggle(JList<?> list, MouseEvent e) {
        int index = list.locationToIndex(e.getPoint());
        if (index < 0 || !list.getCellBounds(index, index).contains(e.getPoint())) {
            return;
        }
        Object item = list.getModel().getElementAt(index);
        if (item instanceof PartitionSelectorEntry) {
            PartitionSelectorCombo.acceptsMouse(combo, e, item);
        }
    }
}
