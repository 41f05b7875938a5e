package jalrorio;

import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import trader.common.data.DataCallback;

/** Loads the contract a combo key names, with its legs, from the session or the server. */
public class ComboDefinitionLoader {

    private final ClientContext client;

    public ComboDefinitionLoader(ClientContext client) {
        this.client = client;
    }

    /** Completes with the contract, or exceptionally with the reason it could not be loaded. */
    public CompletableFuture<Contract2> load(ConidExchangeComboKey key) {
        CompletableFuture<Contract2> result = new CompletableFuture<>();
        if (key == null || key.getConid() == 0) {
            result.completeExceptionally(new IllegalArgumentException("No contract id in key " + key));
            return result;
        }
        client.getContractManager().requestContract(key.getConid(), key.getExchange(), ExchangeProtocol.CONID_LOOKUP, new DataCallback() {
            @Override
            public void onContract(Contract2 contract) {
                if (contract.getComboLegs() != null) {
                    key.setComboLegs(contract.getComboLegs());
                    key.setBound(true);
                }
                result.complete(contract);
            }

            @Override
            public void onError(String message) {
                result.completeExceptionally(new IllegalStateException(message));
            }
        });
        return result;
    }
}
