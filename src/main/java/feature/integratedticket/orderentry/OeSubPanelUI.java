package feature.integratedticket.orderentry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import veldaren.CheckBoxComboBox;

/**
 * UI of the order options combo: a click in the popup toggles the option under the mouse and the
 * popup stays open, so several options can be checked in one go.
 */
class OeSubPanelUI extends BasicComboBoxUI {

    @Override
    protected ComboPopup createPopup() {
        return new OptionsPopup(comboBox);
    }

    private static final class OptionsPopup extends BasicComboPopup {

        OptionsPopup(javax.swing.JComboBox<Object> combo) {
            super(combo);
        }

        @Override
        protected MouseListener createListMouseListener() {
            return new MouseAdapter() {
                @Override
                public void mouseReleased(MouseEvent e) {
                    int index = list.locationToIndex(e.getPoint());
                    if (index < 0 || !(comboBox instanceof CheckBoxComboBox)) {
                        return;
                    }
                    ((CheckBoxComboBox) comboBox).toggle(list.getModel().getElementAt(index));
                    list.repaint();
                }
            };
        }
    }
}
