package trader.qx;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The quote panels the factory manages. */
public class QxPanel extends AbstractFrame {

    public QxPanel() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "Qx";
    }

    /** A new watchlist panel with an empty page. */
    public TransparentPanelFactory createPanel() {
        return new TransparentPanelFactory(new QuoteMatrixContent());
    }
}
