package dramebex;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Passes the link events of a query result page to its dialog.
 */
class QueryResultLinkListener implements HyperlinkListener {
    final QueryResultDialog dialog;

    QueryResultLinkListener(QueryResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent event) {
        dialog.onHyperlink(event);
    }
}
