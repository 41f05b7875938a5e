package jclient.login;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes a message dialog, from its OK button or its close key.
 */
class PricingLoader implements ActionListener {

    private final Window dialog;

    PricingLoader( Window dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent e) {
        dialog.setVisible( false);
        dialog.dispose();
    }
}
