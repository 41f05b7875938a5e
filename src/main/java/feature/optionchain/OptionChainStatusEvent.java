package feature.optionchain;

import veldaren.wintab.ContractSource;
import veldaren.wintab.SourcedEvent;

/**
 * A status event of an option chain source: what changed (the type) and the source it changed
 * in. An observing-status event tells listeners to look at the source's underlying again.
 */
public class OptionChainStatusEvent extends SourcedEvent<OptionChainEvent$Type, ContractSource> {

    public OptionChainStatusEvent(ContractSource source, OptionChainEvent$Type type) {
        super(type, source);
    }

    /** What changed. */
    public OptionChainEvent$Type getType() {
        return getData();
    }

    @Override
    public boolean isObservingStatusEvent() {
        return getData() == OptionChainEvent$Type.OBSERVING_STATUS;
    }

    @Override
    public String toString() {
        return "option chain " + getData();
    }
}
