package feature.contractinfobar;

import jclient.Contract2;

/**
 * Gives the info bar source of a contract, built on the shared info bar model the info bar manager
 * keeps for it.
 */
public final class ContractInfoSourceFactory {

    private static final ContractInfoSourceFactory INSTANCE = new ContractInfoSourceFactory();

    private ContractInfoSourceFactory() {
    }

    public static ContractInfoSourceFactory getInstance() {
        return INSTANCE;
    }

    /** The info bar of the contract; its panels stay empty for a contract the manager has no bar for. */
    public ContractInfoSource create(Contract2 contract) {
        return new ContractInfoBar(ContractInfoBarMgr.getInstance().getInfoBar(contract));
    }
}
