package cybezo;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * A view's request for the market data of a contract: once the subscription service names the
 * contract whose data stands for it (the contract itself, or the one it is linked to), that
 * contract's market data is subscribed.
 */
public class ContractRequest implements IndicativeContractListener {

    private final Contract2 contract;
    private volatile Contract2 source;

    public ContractRequest(Contract2 contract) {
        this.contract = contract;
    }

    /** The contract asked for. */
    public Contract2 getContract() {
        return contract;
    }

    /** The contract whose market data is shown for it; null until the service named one. */
    public Contract2 getSource() {
        return source;
    }

    @Override
    public void onIndicativeContractReceived(Contract2 received) {
        source = received;
        if (received != null && ClientContext.hasInstance()) {
            ClientContext.getInstance().getMarketDataManager().subscribe(received);
        }
    }
}
