package feature.font.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ClientContext;

/**
 * Stores the enabled box: in the host's own settings when it keeps them, else in the client-wide
 * font setting.
 */
class EnabledCheckBoxListener implements ActionListener {

    final FontOptionsPanel panel;

    EnabledCheckBoxListener(FontOptionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean selected = FontOptionsPanel.enabledCheckBoxOf(panel).isSelected();
        if (FontOptionsPanel.hostCheckedOf(panel)) {
            FontOptionsPanel.hostOf(panel).getSettings().setEnabled(selected);
            return;
        }
        ClientContext client = FontOptionsPanel.clientContext();
        if (client != null && client.getSettings() != null) {
            client.getSettings().getFontSettings().setFontEnabled(selected);
        }
    }
}
