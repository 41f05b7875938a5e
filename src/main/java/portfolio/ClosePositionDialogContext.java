package portfolio;

import java.awt.Window;

import jclient.BlotterComponent;
import jclient.ClientContext;

/**
 * Where a close of positions was asked from and where its orders go: the session, the window
 * the dialogs are shown over, and the page (a blotter or the portfolio page) that lists the orders.
 */
public class ClosePositionDialogContext {

    private final ClientContext context;
    private final Window parent;
    private volatile BlotterComponent blotter;
    private volatile PortfolioContext2 portfolioPage;

    public ClosePositionDialogContext(ClientContext context, Window parent) {
        this.context = context;
        this.parent = parent;
    }

    public ClientContext getContext() {
        return context;
    }

    /** The window the close dialogs are shown over. */
    public Window getParent() {
        return parent;
    }

    public BlotterComponent getBlotter() {
        return blotter;
    }

    public void setBlotter(BlotterComponent blotter) {
        this.blotter = blotter;
    }

    public PortfolioContext2 getPortfolioPage() {
        return portfolioPage;
    }

    public void setPortfolioPage(PortfolioContext2 portfolioPage) {
        this.portfolioPage = portfolioPage;
    }
}
