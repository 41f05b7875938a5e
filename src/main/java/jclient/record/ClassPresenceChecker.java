/*
 * A Sink that raises a shared AtomicBoolean when an accepted InstrumentState carries a marker of
 * the given class.
 */
package jclient.record;

import java.util.concurrent.atomic.AtomicBoolean;

import jclient.InstrumentState;

import jutils.Sink;

class ClassPresenceChecker implements Sink<InstrumentState> {

    final Class type;

    final AtomicBoolean flag;

    final ContractGroup owner;

    ClassPresenceChecker(ContractGroup owner, Class type, AtomicBoolean flag) {
        this.owner = owner;
        this.type = type;
        this.flag = flag;
    }

    @Override
    public void accept(InstrumentState state) {
        if (state.hasMarker(type)) {
            // The flag is only ever set to true here, so it records whether any state seen so far
            // had the marker.
            flag.set(true);
        }
    }
}
