/*
 * Shows a message dialog over the gateway frame with the application title and, on the next line,
 * the localized "Build" label and the version; the dialog's title is the action's name.
 */
package calrelor;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import ji18n.Language;

import jutils.StringUtils;

import trader.action.ActionBase;

/** Shows the application's name and version. */
class AboutAction extends ActionBase {

    final GatewayFrame owner;

    AboutAction(GatewayFrame frame, String name) {
        super(name);
        owner = frame;
    }

    @Override
    public void performAction(ActionEvent event) {
        String text = GWClient.getAppTitle() + "\n" + Language.getText("Build") + " " + StringUtils.getVersion();
        JOptionPane.showMessageDialog(owner, text, (String) getValue(NAME), JOptionPane.INFORMATION_MESSAGE);
    }
}
