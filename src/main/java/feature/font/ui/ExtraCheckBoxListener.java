package feature.font.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Stores the extra box in the host's settings; the box only exists for a host.
 */
class ExtraCheckBoxListener implements ActionListener {

    final FontOptionsPanel panel;

    ExtraCheckBoxListener(FontOptionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JCheckBox box = FontOptionsPanel.extraCheckBoxOf(panel);
        FontPanelHost host = FontOptionsPanel.hostOf(panel);
        if (box == null || host == null) {
            return;
        }
        host.getSettings().setExtraEnabled(box.isSelected());
    }
}
