/*
 * A Sink that writes one fixed active flag onto each InstrumentState it accepts.
 */
package jclient.record;

import jclient.InstrumentState;

import jutils.Sink;

class ActiveFlagSetter implements Sink<InstrumentState> {

    /**
     * This value is copied into every state passed to accept, whatever the state held before.
     */
    final boolean value;

    final ContractGroup owner;

    ActiveFlagSetter(ContractGroup owner, boolean value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void accept(InstrumentState state) {
        state.setActive(value);
    }
}
