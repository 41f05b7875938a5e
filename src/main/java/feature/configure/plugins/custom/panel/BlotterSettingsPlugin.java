package feature.configure.plugins.custom.panel;

import feature.blotter.BlotterConfig;
import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.plugins.custom.IncomingTicketsPanel;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for the order blotter. Its page is the incoming tickets panel over the user's
 * blotter settings: the accept instructions of incoming tickets, which accepting a ticket reads,
 * and the actions taken when a ticket's quantity or price is revised.
 */
public class BlotterSettingsPlugin extends ConfigTreeNode {

    public BlotterSettingsPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.TRADING);
    }

    @Override
    public String tagName() {
        return BLOTTER;
    }

    @Override
    public String description() {
        return BLOTTER_INCOMING_TICKETS_DESC;
    }

    /** The page is made on first use. */
    @Override
    public AbstractConfigPanel getPanel() {
        if (!isPanelCreated()) {
            BlotterConfig config = getApplication().getSettings().blotter();
            setPanel(new IncomingTicketsPanel(config.incomingTicketAccept(), config));
            setSelected(true);
        }
        return super.getPanel();
    }
}
