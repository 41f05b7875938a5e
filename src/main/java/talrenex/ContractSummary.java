package talrenex;

import jclient.ClientContext;
import jclient.Contract2;

import trader.common.data.ContractDataListener;
import trader.common.data.DataCallback;

/**
 * The summary of one contract in one account's trades: listeners added to it hear the contract's
 * data once the session has it, or why it could not be had.
 */
public final class ContractSummary {
    private final ClientContext client;
    private final int conid;
    private final String accountKey;

    ContractSummary(ClientContext client, int conid, String accountKey) {
        this.client = client;
        this.conid = conid;
        this.accountKey = accountKey;
    }

    public int getConid() {
        return conid;
    }

    public String getAccountKey() {
        return accountKey;
    }

    /** Asks the session for the contract; the listener hears it, or the reason it did not come. */
    public void addListener(final ContractDataListener listener) {
        if (listener == null) {
            return;
        }
        if (conid <= 0) {
            listener.dataFailed("no contract id for account " + accountKey);
            return;
        }
        client.getContractResolver().requestContract(conid, null, null, new DataCallback() {
            @Override
            public void onData(Contract2 contract) {
                listener.dataReceived(contract);
            }

            @Override
            public void onError(String message) {
                listener.dataFailed(message);
            }
        });
    }

    @Override
    public String toString() {
        return "ContractSummary[conid=" + conid + ", account=" + accountKey + "]";
    }
}
