package trader.permticket;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import trader.permticket.embed.PersistentOrderTicket;

/** The order entry panel of a ticket: the fields of the ticket's order, shown in its window. */
public class TicketPanel extends JPanel {

    private final PersistentOrderTicket ticket;

    public TicketPanel(PersistentOrderTicket ticket, Component fields) {
        super(new BorderLayout());
        this.ticket = ticket;
        setOpaque(false);
        if (fields != null) {
            add(fields, BorderLayout.CENTER);
        }
    }

    /** The ticket whose order the panel edits. */
    public PersistentOrderTicket getTicket() {
        return ticket;
    }

    /** Shows the order in the panel: the ticket takes it as its order. */
    public void setOrder(jclient.Order order) {
        if (ticket != null) {
            ticket.setSettings(order);
        }
    }
}
