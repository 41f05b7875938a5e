/*
 * Handles the "#action" link of the MIFID decision message. It closes that message's window, then
 * looks up the order-configuration command through the application context and runs it against the
 * main window.
 */
package feature.mifid;

import feature.configure.ConfigurationCommand;
import feature.messages.TransparentPanelFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import trader.common.tag.Tags;

class MIFIDConfigOrderListener implements ActionListener {

    final MIFIDDecisionMessage owner;
    final TransparentPanelFactory window;

    MIFIDConfigOrderListener(MIFIDDecisionMessage message, TransparentPanelFactory window) {

        this.owner = message;
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.dispose();
        String to = MIFIDDecisionMessage.getLookupContext().getCommands().resolve("ConfigOrder", Tags.TAG_CONFIG_ORDER.getText());
        // All three MIFIDDecisionMessage context getters return the same application, so the
        // lookup, the execution and the parent window all come from one context.
        MIFIDDecisionMessage.getOpenContext().getCommands().execute(to, MIFIDDecisionMessage.getParentContext().getMainWindow(), true, ConfigurationCommand.NONE, null);
    }
}
