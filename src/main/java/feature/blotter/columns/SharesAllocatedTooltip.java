package feature.blotter.columns;

import javax.swing.JComponent;
import javax.swing.JToolTip;

import jclient.Order;

import talnozo.Fraction;

/**
 * The tooltip of the shares allocated column: how much of a ticket's quantity is allocated to the
 * orders routed from it, e.g. "300 of 500 allocated".
 */
public class SharesAllocatedTooltip extends JToolTip {
    private static final long serialVersionUID = 1L;

    public SharesAllocatedTooltip(JComponent table) {
        setComponent(table);
    }

    /** Lets go of the table once the tooltip is no longer shown. */
    public void destroy() {
        setTipText(null);
        setComponent(null);
    }

    /** Shows the allocation of the ticket. */
    public void setOrder(Order ticket) {
        if (ticket == null) {
            setTipText("");
            return;
        }
        double allocated = 0;
        for (Order child : ticket.getChildren()) {
            Fraction size = child.getTotalSize();
            if (Fraction.isUsable(size)) {
                allocated += size.doubleValue();
            }
        }
        Fraction total = ticket.getTotalSize();
        setTipText(Fraction.format(allocated) + " of " + Fraction.format(total) + " allocated");
    }
}
