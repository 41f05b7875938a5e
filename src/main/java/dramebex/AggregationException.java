package dramebex;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Passes the link events of a query result page to its dialog.
 */
class AggregationException implements HyperlinkListener {
    final QueryResultDialog dialog;

    AggregationException(QueryResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent event) {
        dialog.onHyperlink(event);
    }
}
