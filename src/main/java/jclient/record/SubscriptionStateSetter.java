/*
 * A Sink that sets each accepted InstrumentState to SUBSCRIBED when built with true, and to
 * UNSUBSCRIBED when built with false.
 */
package jclient.record;

import jclient.RecordEvent;
import jclient.InstrumentState;

import jutils.Sink;

class SubscriptionStateSetter implements Sink<InstrumentState> {

    final boolean enabled;

    final ContractGroup owner;

    SubscriptionStateSetter(ContractGroup owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void accept(InstrumentState state) {
        // Only these two RecordEvent values can be written here.
        state.setState(enabled ? RecordEvent.SUBSCRIBED : RecordEvent.UNSUBSCRIBED);
    }
}
