package veldaren.switchcomponent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Keeps a switch panel's dialog flag in step with its popup: set while the popup is open, cleared
 * when it closes. The panel is repainted each time, so its colours follow the flag.
 */
class FinancialValue extends WindowAdapter {

    final SwitchPopup popup;
    final SwitchPanel panel;

    FinancialValue(SwitchPopup popup, SwitchPanel panel) {
        this.popup = popup;
        this.panel = panel;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        SwitchPanel.setDialogOpen(panel, true);
        panel.repaint();
    }

    @Override
    public void windowClosing(WindowEvent e) {
        popup.dispose();
    }

    @Override
    public void windowClosed(WindowEvent e) {
        SwitchPanel.setDialogOpen(panel, false);
        panel.repaint();
    }
}
