package feature.clearing;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * Follow-up of a press on the clearing combo: once the default handling is done, the combo takes
 * the focus back and its popup is opened if the press left it closed.
 */
class corpEventsKey implements Runnable {
    final ComboMouseListener listener;
    final MouseEvent event;

    corpEventsKey(ComboMouseListener listener, MouseEvent event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        Component source = event.getComponent();
        JComboBox<?> combo = source instanceof JComboBox
            ? (JComboBox<?>) source
            : (JComboBox<?>) SwingUtilities.getAncestorOfClass(JComboBox.class, source);
        if (combo == null || !combo.isEnabled() || !combo.isShowing()) {
            return;
        }
        combo.requestFocusInWindow();
        if (!combo.isPopupVisible()) {
            combo.showPopup();
        }
    }
}
