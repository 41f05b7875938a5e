/*
 * A Sink that clears and then resets every InstrumentState it accepts.
 */
package jclient.record;

import jclient.InstrumentState;

import jutils.Sink;

class ResetAction implements Sink<InstrumentState> {

    final ContractGroup owner;

    ResetAction(ContractGroup owner) {
        this.owner = owner;
    }

    @Override
    public void accept(InstrumentState state) {
        // Both calls run on each state, with clear always before reset.
        state.clear();
        state.reset();
    }
}
