/*
 * Press listener for a JTSCombo that opens a popup at once on mouse press, with no delay. In mode
 * zero, when the combo's hot list is enabled, a left press on an enabled combo opens the hot list
 * if the user settings reached through _access$1400 allow it. Without the hot list, a left press
 * opens the single-click popup only when _access$1500 is true.
 */
package veldaren;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PressPopupListener extends MouseAdapter {
    final JTSCombo combo;

    private PressPopupListener(JTSCombo combo) {
        this.combo = combo;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        int mode = jClientMode.mode();
        boolean enabled = this.combo.enableHotListPopup();
        if (mode == 0) {
            if (enabled) {
                if (!SwingUtilities.isLeftMouseButton(event)) {
                    return;
                }
                if (!this.combo.isEnabled()) {
                    return;
                }
                if (!JTSCombo._access$1400().getConfig().getUserSettings().isHotListPopupEnabled()) {
                    return;
                }
                this.combo.openHotListPopup(SwingUtilities.getWindowAncestor((Component)event.getSource()), event.getPoint(), this.combo);
                return;
            }

            if (!SwingUtilities.isLeftMouseButton(event)) {
                return;
            }
            enabled = JTSCombo._access$1500(this.combo);
        }

        // Outside mode zero, a press of any button opens the single-click popup whenever
        // enableHotListPopup is true.
        if (!enabled) {
            return;
        }

        this.combo.openPopupOnSingleClick(SwingUtilities.getWindowAncestor((Component)event.getSource()), event.getPoint());
    }

    // Lets the enclosing class reach the private constructor.
    PressPopupListener(JTSCombo combo, ComboAccess tag) {
        this(combo);
    }
}
