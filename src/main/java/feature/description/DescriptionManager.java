package feature.description;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The contract descriptions of the session. */
public class DescriptionManager implements FactoryService {
    private volatile ClientContext context;

    public DescriptionManager(ClientContext context) {
        this.context = context;
    }

    /** Shows the description of the item's contract (a contract or an order row) for the account. */
    public void show(jalrotor.def.AccountSpec account, Object item) {
        jclient.Contract2 contract = item instanceof jclient.Contract2 ? (jclient.Contract2) item
                : item instanceof jclient.OrderRow ? ((jclient.OrderRow) item).getContract() : null;
        pelbetec.ShowDescriptionAction.show(contract);
    }

    private final ContractDescriptionLoader loader = new ContractDescriptionLoader();

    /** Loads the descriptions of contracts whose details are not known yet. */
    public ContractDescriptionLoader getLoader() {
        return loader;
    }

    @Override
    public ClientContext getClientContext() {
        return context;
    }

    @Override
    public void setClientContext(ClientContext context) {
        this.context = context;
    }
}
