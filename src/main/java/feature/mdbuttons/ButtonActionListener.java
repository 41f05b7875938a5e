package feature.mdbuttons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.configure.SettingsDialog;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * The action button of an overline: opens the settings page of the overline's data for the
 * contract the panel was last bound to, where the data can be subscribed.
 */
class ButtonActionListener implements ActionListener {
    final OverlineActionPanel<?> panel;
    final Contract2 contract;

    ButtonActionListener(OverlineActionPanel<?> panel, Contract2 contract) {
        this.panel = panel;
        this.contract = contract;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (Contract2.isUndefined(contract)) {
            return;
        }
        SettingsDialog dialog = ClientContext.instance().getPluginManager();
        if (dialog != null) {
            dialog.show(panel.getOverlineDataType().toString(), contract);
        }
    }
}
