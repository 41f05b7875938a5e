/*
 * A Sink that stamps one fixed IRecObservable.FrozenRejectType onto every InstrumentState it
 * accepts.
 */
package jclient.record;

import jclient.IRecObservable;
import jclient.InstrumentState;

import jutils.Sink;

class FrozenRejectSetter implements Sink<InstrumentState> {

    final IRecObservable.FrozenRejectType rejectType;

    final ContractGroup owner;

    /**
     * The owner is kept as a reference only; accept uses just the reject type.
     */
    FrozenRejectSetter(ContractGroup owner, IRecObservable.FrozenRejectType rejectType) {
        this.owner = owner;
        this.rejectType = rejectType;
    }

    @Override
    public void accept(InstrumentState state) {
        state.setFrozenRejectType(rejectType);
    }
}
