package trader.quotedetails;

import jclient.ClientContext;
import jclient.Workspace;

/**
 * The page a quote details content is shown on: the workspace of its session, whose layout says
 * how wide the content spans, and the opener the content's elements are opened through.
 */
public class QuoteDetailsPage {

    private final ClientContext session;

    public QuoteDetailsPage(ClientContext session) {
        this.session = session != null ? session : ClientContext.getInstance();
    }

    public Workspace getWorkspace() {
        return session.getWorkspace();
    }

    /** The page controls its own elements. */
    public QuoteDetailsPage getController() {
        return this;
    }

    /** What opens the quote details of the page's contents. */
    public QuoteDetailsWindowManager getElementOpener() {
        return session.getSettings().quoteDetails();
    }
}
