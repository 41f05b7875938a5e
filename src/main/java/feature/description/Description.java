package feature.description;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * The description of a contract as the session shows it: the contract and its text. A description
 * made for a session alone describes no contract until one is set.
 */
public class Description implements trader.common.factory.Component2 {
    private final ClientContext context;
    private volatile Contract2 contract;

    public Description(ClientContext context) {
        this.context = context;
    }

    public Description(Contract2 contract) {
        this(ClientContext.hasInstance() ? ClientContext.getInstance() : null);
        this.contract = contract;
    }

    public ClientContext getContext() {
        return context;
    }

    public Contract2 getContract() {
        return contract;
    }

    public void setContract(Contract2 contract) {
        this.contract = contract;
    }

    /** The contract's description text; empty when there is no contract. */
    public String getText() {
        Contract2 c = contract;
        return Contract2.isNull(c) ? "" : c.getDescription();
    }

    @Override
    public String toString() {
        return getText();
    }
}
