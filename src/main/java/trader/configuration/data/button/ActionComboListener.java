package trader.configuration.data.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Picking another action in the button dialog's action combo switches the edited action. */
class ActionComboListener implements ActionListener {
    final ConfigureButtonDialog dialog;

    ActionComboListener(ConfigureButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ConfigureButtonDialog.hotkeyActionChanged(dialog);
    }
}
