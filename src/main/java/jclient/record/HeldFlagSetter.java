/*
 * A Sink that writes one fixed held flag onto each InstrumentState it accepts.
 */
package jclient.record;

import jclient.InstrumentState;

import jutils.Sink;

class HeldFlagSetter implements Sink<InstrumentState> {

    /**
     * This value is applied to every accepted state, whatever the state held before.
     */
    final boolean value;

    final ContractGroup owner;

    HeldFlagSetter(ContractGroup owner, boolean value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void accept(InstrumentState state) {
        state.setHeld(value);
    }
}
