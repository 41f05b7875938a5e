package veldaren;

import java.awt.Dimension;

import javax.accessibility.Accessible;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Combo box UI whose popup list is at least a given width, so long entries can be read even when
 * the combo itself is narrow.
 */
public class WideComboBox$WideComboUI extends BasicComboBoxUI {

    private final int popupWidth;

    private final PopupMenuListener widener = new PopupMenuListener() {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            widenPopup();
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
        }
    };

    public WideComboBox$WideComboUI(JComboBox<?> combo, int popupWidth) {
        this.popupWidth = popupWidth;
        // The combo is known before installUI so the popup can be built for it.
        @SuppressWarnings("unchecked")
        JComboBox<Object> target = (JComboBox<Object>) combo;
        this.comboBox = target;
    }

    public int getPopupWidth() {
        return popupWidth;
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        comboBox.addPopupMenuListener(widener);
    }

    @Override
    protected void uninstallListeners() {
        comboBox.removePopupMenuListener(widener);
        super.uninstallListeners();
    }

    /** Makes the popup's scroller as wide as the larger of the combo and the popup width. */
    private void widenPopup() {
        Accessible child = comboBox.getUI().getAccessibleChild(comboBox, 0);
        if (!(child instanceof BasicComboPopup)) {
            return;
        }
        BasicComboPopup popup = (BasicComboPopup) child;
        for (java.awt.Component c : popup.getComponents()) {
            JScrollPane scroller = c instanceof JScrollPane ? (JScrollPane) c
                    : (JScrollPane) javax.swing.SwingUtilities.getAncestorOfClass(JScrollPane.class, popup.getList());
            if (scroller == null) {
                continue;
            }
            Dimension size = scroller.getPreferredSize();
            int width = Math.max(popupWidth, comboBox.getWidth());
            scroller.setPreferredSize(new Dimension(width, size.height));
            scroller.setMaximumSize(new Dimension(width, size.height));
            return;
        }
    }
}
