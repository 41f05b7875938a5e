package talrenex;

import feature.clearing.ClearingSource;

import norrivio.attribs.Clearing;
import norrivio.attribs.ClearingAttrib;

/**
 * The clearing of the record a column formatter currently shows: known once the record's
 * clearing is resolved or when it needs none.
 */
class RecordClearingResolver implements ClearingSource {
    private final FundamentalsStateMachine machine;

    RecordClearingResolver(FundamentalsStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public State getState() {
        DataRow record = FundamentalsStateMachine.recordOf(machine);
        if (record == null)
            return State.ACTIVE;
        Clearing clearing = record.getClearing();
        return clearing == ClearingAttrib.NONE || clearing.isResolved() ? State.ACTIVE : State.PENDING;
    }

    @Override
    public String getText(DataRow record) {
        if (record == null)
            return null;
        Clearing clearing = record.getClearing();
        if (clearing == ClearingAttrib.NONE || !clearing.isResolved())
            return null;
        return clearing.firmOrIntention();
    }
}
