package portfolio;

import jclient.BlotterComponent;

/**
 * A page of portfolio positions whose selection can be made the active one: while active, the
 * selected positions are the ones the portfolio actions and keys act on, and the page shows them
 * as such.
 */
public class PortfolioPanel extends BlotterComponent {

    private volatile boolean selectionActive;

    public PortfolioPanel() {
    }

    public PortfolioPanel( String pageName) {
        super( pageName);
    }

    public boolean isSelectionActive() {
        return selectionActive;
    }

    /** Makes the page's selection the active one, or not, and shows the change. */
    public void setSelectionActive( boolean active) {
        if ( selectionActive == active) {
            return;
        }
        selectionActive = active;
        if ( table() != null) {
            table().repaint();
        }
    }
}
