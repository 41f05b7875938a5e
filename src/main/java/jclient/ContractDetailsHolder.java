package jclient;

import feature.company.StateUtil;

/**
 * Holds a contract's company details (long name, sector, industry, category) as the company
 * pages read them; they are taken from what the server sent about the contract.
 */
public class ContractDetailsHolder {
    private final Contract2 contract;

    public ContractDetailsHolder( Contract2 contract) {
        this.contract = contract;
    }

    /** The contract whose details are held. */
    public Contract2 getContract() {
        return contract;
    }

    /** The company details of the contract; StateUtil.EMPTY until the server sent them. */
    public StateUtil getDetails() {
        ContractUtils info = contract.details();
        if ( ContractUtils.isUnavailable( info)) {
            return StateUtil.EMPTY;
        }
        return new StateUtil( true, info.getName(), info.getSector(), info.getIndustry(), info.getCategory());
    }
}
