package trader.permticket.header;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * The row of a ticket's header that holds the header's table; it knows the ticket (or other
 * source) the header belongs to, so the header's columns can ask it, e.g. whether it only
 * previews orders.
 */
public class TicketHeaderRow extends JPanel {

    /** The ticket or other source whose header this row is. */
    public final Object owner;

    public TicketHeaderRow(Object owner, Component table) {
        super(new BorderLayout());
        this.owner = owner;
        setOpaque(false);
        if (table != null) {
            add(table, BorderLayout.CENTER);
        }
    }
}
