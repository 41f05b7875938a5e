package app.portfolio;

import jclient.ClientContext;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The portfolio's market data windows the factory manages, for the session they were made for. */
public class MarketDataProvider extends AbstractFrame {

    private final ClientContext session;

    public MarketDataProvider(ClientContext session) {
        super(new WindowCollection(10));
        this.session = session;
    }

    /** The session the windows subscribe their market data through. */
    @Override
    protected ClientContext getContext() {
        return session != null ? session : super.getContext();
    }

    @Override
    public String getFrameName() {
        return "MarketData";
    }
}
