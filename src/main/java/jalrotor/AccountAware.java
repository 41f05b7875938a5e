package jalrotor;

import javax.swing.event.HyperlinkEvent;

import jclient.OrderRow;

/** A column whose values depend on the account shown: it gives a row's profit and loss in it. */
public interface AccountAware {

    /** The profit and loss of the row in the account shown; Double.MAX_VALUE when not known. */
    double getPnl( OrderRow row);

    /** A link in the column's header or tooltip was followed (for instance to the PnL settings). */
    void onHyperlink( HyperlinkEvent event);
}
