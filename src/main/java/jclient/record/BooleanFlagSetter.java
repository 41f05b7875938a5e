/*
 * A Sink that writes one fixed boolean through setFlag onto each InstrumentState it accepts.
 */
package jclient.record;

import jclient.InstrumentState;

import jutils.Sink;

class BooleanFlagSetter implements Sink<InstrumentState> {

    /**
     * This value is applied to every accepted state, whatever the state held before.
     */
    final boolean value;

    final ContractGroup owner;

    BooleanFlagSetter(ContractGroup owner, boolean value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void accept(InstrumentState state) {
        state.setFlag(value);
    }
}
