/*
 * Submit handler for the login form. With the FIX account radio selected, it needs a username and
 * a password before passing the event to the mode listener. Otherwise the event goes to the
 * trusted-IP listener.
 */
package calrelor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import twslaunch.jutils.SwingUtils;

class LoginSubmitListener implements ActionListener {
    final GatewayLoginFrame frame;
    LoginSubmitListener(GatewayLoginFrame r) {
        this.frame = r;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
            if (frame.getFixAccountRadio().isSelected()) {
                // An empty username silently ends the submit, while an empty password also moves
                // focus to the password field.
                if (SwingUtils.isEmpty(frame.getPrimaryLoginFields().getUsername())) {
                    return;
                }
                if (SwingUtils.isEmpty(frame.getPrimaryLoginFields().getPassword())) {
                    frame.getPrimaryLoginFields().getPasswordField().requestFocusInWindow();
                    return;
                }
                frame.getModeListener().actionPerformed(e);
                return;
             }

        frame.getTrustedIpListener().actionPerformed(e);
    }
}
