package trader.qx;

import jclient.BlotterComponent;

/** The page of a watchlist tab: it lists the contracts of the watchlist's content. */
public class QuotePanel extends BlotterComponent {

    private final QuoteMatrixContent model;

    public QuotePanel(QuoteMatrixContent model) {
        super(model.getDisplayName());
        this.model = model;
    }

    /** The content of the watchlist the page shows. */
    public QuoteMatrixContent getModel() {
        return model;
    }
}
