/*
 * Saves the ticket-ownership window's configuration, records result 0 and disposes the window. If
 * saving throws a ConfigurationException, the error text is shown over the client frame and the
 * window stays open.
 */
package feature.ticketownership.ui;

import java.awt.event.ActionEvent;

import feature.configure.ConfigurationException;

import jutils.StringUtils;

import trader.action.ActionBase;

class CloseWindowAction extends ActionBase {

    CloseWindowAction(TicketOwnershipWindow owner, String message) {
        super(message);
        this.owner = owner;
    }

    final TicketOwnershipWindow owner;

    @Override
    public void perform(ActionEvent arg0) {
        try {
            // Applying runs first, so a configuration failure skips both setResult and dispose.
            TicketOwnershipWindow.applyConfiguration(owner);
            TicketOwnershipWindow.setResult(owner, 0);
            owner.dispose();
        } catch (ConfigurationException e) {
            StringUtils.showError(getClientContext().getFrame(), e.getMessage());
        }
    }
}
