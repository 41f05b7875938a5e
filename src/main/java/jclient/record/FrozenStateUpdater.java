/*
 * A Sink that marks an accepted InstrumentState as FROZEN or REALTIME and raises a shared
 * AtomicBoolean once it has written a state. Frozen or delayed states are skipped when frozen data
 * is not permitted or the source is realtime-only. Snapshot states are always skipped.
 */
package jclient.record;

import java.util.concurrent.atomic.AtomicBoolean;

import jclient.RecordEvent;
import jclient.InstrumentState;

import jutils.Sink;

class FrozenStateUpdater implements Sink<InstrumentState> {

    final AtomicBoolean flag;

    final ContractGroup owner;

    FrozenStateUpdater(ContractGroup owner, AtomicBoolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void accept(InstrumentState state) {
        if (state.isFrozen() || state.isDelayed()) {
            if (!AccessMarkerB.engineOf(owner.data).getFxPermission().allowsFrozen()) {
                return;
            }
            if (owner.data.getSource().isRealtimeOnly()) {
                return;
            }
        }
        if (state.isSnapshot()) {
            return;
        }

        // Any one of three conditions makes the state FROZEN: the group has a
        // ScopedAccessLevelListener, the market data settings freeze this contract at the state's
        // level, or the data settings freeze by default.
        boolean isFrozen = owner.hasListener(ScopedAccessLevelListener.class)
                || AccessMarkerB.engineOf(owner.data).getSettings().getMarketDataSettings().isFrozenFor(
                        AccessMarkerB.contractOf(owner.data),
                        state.getLevel())
                || AccessMarkerB.engineOf(owner.data).getSettings().getDataSettings().isFrozenByDefault();

        state.setState(isFrozen ? RecordEvent.FROZEN : RecordEvent.REALTIME);
        // The early returns leave the flag untouched.
        flag.set(true);
    }
}
