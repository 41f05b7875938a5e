package feature.activitymonitor.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The look of the performance partition combo: a click on a row of the popup is first offered to
 * the combo, which may keep it (e.g. on a header row) so that the popup stays open.
 */
class PerformancePartitionComboUI extends BasicComboBoxUI {

    private final PerformancePartitionComboBox owner;

    PerformancePartitionComboUI(PerformancePartitionComboBox owner) {
        this.owner = owner;
    }

    @Override
    protected ComboPopup createPopup() {
        return new BasicComboPopup(comboBox) {
            @Override
            protected MouseListener createListMouseListener() {
                MouseListener standard = super.createListMouseListener();
                return new MouseInputAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        standard.mousePressed(e);
                    }

                    @Override
                    public void mouseReleased(MouseEvent e) {
                        JList<?> rows = list;
                        int index = rows.locationToIndex(e.getPoint());
                        Object item = index < 0 ? null : rows.getModel().getElementAt(index);
                        // A kept click leaves the combo ignoring the selection and popup change the
                        // standard handling asks for next.
                        PerformancePartitionComboBox.acceptsMouseEventOf(owner, e, item);
                        standard.mouseReleased(e);
                    }
                };
            }
        };
    }
}
