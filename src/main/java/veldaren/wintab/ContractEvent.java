/*
 * Carries the contract a model announces; isContractEvent answering true lets listeners pick it
 * out without a type check.
 */
package veldaren.wintab;

import jclient.Contract2;

public class ContractEvent extends WintabEventBase {

    @Override
    public boolean isContractEvent() {
        return true;
    }

    public Contract2 getContract() {
        return m_contract;
    }

    public ContractEvent(Contract2 contract) {
        m_contract = contract;
    }

    private Contract2 m_contract;

}
