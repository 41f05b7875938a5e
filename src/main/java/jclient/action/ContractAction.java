package jclient.action;

import jclient.Contract2;

/**
 * What a click on a contract's action runs for the contract.
 */
public interface ContractAction {

    void perform(Contract2 contract);
}
