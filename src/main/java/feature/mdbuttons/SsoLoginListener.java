/*
 * Button listener that, when clicked, opens the SSO action for the owner row's SSO target.
 */
package feature.mdbuttons;

import feature.ssoserver.SsoAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SsoLoginListener implements ActionListener {
    final RowOverline owner;

    SsoLoginListener(RowOverline owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SsoAction.open(owner.getSsoTarget());
    }
}
