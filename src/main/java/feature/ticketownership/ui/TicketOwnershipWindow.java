package feature.ticketownership.ui;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import feature.configure.ConfigurationException;
import feature.configure.panels.custom.driver_panels.ReportingOptionPanel;
import feature.messages.Message2;
import feature.messages.TransparentPanelFactory;

import jclient.Order;

import trader.common.tag.Tags;

/**
 * Window of the manual order time message while the settings require manual times: the message
 * text above the reporting choices the user still has to make. Its close action applies the
 * choices; the result tells whether it was closed that way (0) or otherwise (-1).
 */
class TicketOwnershipWindow extends TransparentPanelFactory {

    private final TicketOwnershipOrderMessage owner;
    private final Message2 source;
    private int result = -1;

    TicketOwnershipWindow(TicketOwnershipOrderMessage owner, Window parent, Message2 message, String key,
            Message2 source) {
        super(parent, message, key);
        this.owner = owner;
        this.source = source;
        JPanel choices = new JPanel();
        choices.setOpaque(false);
        choices.setLayout(new BoxLayout(choices, BoxLayout.PAGE_AXIS));
        for (ReportingOptionPanel panel : TicketOwnershipOrderMessage.configPanelsOf(owner).values()) {
            choices.add(panel);
        }
        getContentPane().add(choices, BorderLayout.NORTH);
        addAction(new CloseWindowAction(this, Tags.APPLY.getText()));
        pack();
    }

    /** The message the window was opened for. */
    Message2 getSource() {
        return source;
    }

    int getResult() {
        return result;
    }

    /** The message whose reporting choices the window shows. */
    TicketOwnershipOrderMessage getOrderMessage() {
        return owner;
    }

    /** Applies the reporting choices made in the window; the first one that fails stops it. */
    static void applyConfiguration(TicketOwnershipWindow window) throws ConfigurationException {
        for (ReportingOptionPanel panel : TicketOwnershipOrderMessage.configPanelsOf(window.owner).values()) {
            panel.applyChanges(false);
        }
    }

    /**
     * Records how the window was closed. On 0 the waiting orders no longer wait for their reporting
     * and the action that waited for them goes ahead.
     */
    static void setResult(TicketOwnershipWindow window, int result) {
        window.result = result;
        if (result != 0) {
            return;
        }
        List<Order> pending = TicketOwnershipOrderMessage.pendingOrdersOf(window.owner);
        for (Order order : pending) {
            order.getTicketState().setReportPending(false);
        }
        pending.clear();
        Runnable onCompleted = TicketOwnershipOrderMessage.onCompletedOf(window.owner);
        TicketOwnershipOrderMessage.setOnCompleted(window.owner, null);
        if (onCompleted != null) {
            onCompleted.run();
        }
    }
}
