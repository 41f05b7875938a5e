/*
 * Registers one contract with the listener's model instance when run; IndicativeContractListener
 * passes it to context.schedule to do that.
 */
package portfolio.model;

import jclient.Contract2;

class ContractDispatchTask implements Runnable {
    final Contract2                 contract;
    final IndicativeContractListener listener;

    ContractDispatchTask(IndicativeContractListener listener, Contract2 contract) {
        this.listener = listener;
        this.contract = contract;
    }

    @Override
    public void run() {
        listener.context.registerInstrument (contract);
    }
}
