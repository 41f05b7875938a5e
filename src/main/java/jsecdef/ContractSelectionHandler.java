package jsecdef;

import java.awt.Component;

import jclient.Contract2;

/**
 * The target of a symbol lookup whose pick goes to a lookup listener: the contract the user
 * selects is handed over as a one-contract result, an error as a failed lookup.
 */
public class ContractSelectionHandler extends ContractSearchTarget {

    private final ContractLookupListener listener;

    public ContractSelectionHandler(Component owner, ContractLookupListener listener) {
        super(owner, new ContractCallback() {
            @Override
            public void onContract(Contract2 contract) {
                listener.onContractsFound(new Contract2[] { contract });
            }

            @Override
            public void onError(String error) {
                listener.onLookupFailed(error);
            }
        });
        this.listener = listener;
    }

    public ContractLookupListener getListener() {
        return listener;
    }
}
