package pelbetec;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ClientContext;

import ji18n.Language;

/**
 * Opens the settings of electronic ticket revisions - what a changed incoming ticket's quantity
 * or price does - on the incoming tickets node of the settings dialog, over the window the action
 * was started from.
 */
public class ShowElectronicTicketRevisionSettingsAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    public static final ShowElectronicTicketRevisionSettingsAction INSTANCE = new ShowElectronicTicketRevisionSettingsAction();

    private ShowElectronicTicketRevisionSettingsAction() {
        super(Language.get("Electronic_Ticket_Revision_Settings"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!ClientContext.hasInstance()) {
            return;
        }
        Object source = e == null ? null : e.getSource();
        Window parent = source instanceof Component ? SwingUtilities.getWindowAncestor((Component) source) : null;
        ClientContext.getInstance().getSettingsDialog().showPlugin(ConfigTreeNode.CONFIG_BLOTTER_INCOMING_TICKETS_WINDOWS, parent);
    }
}
