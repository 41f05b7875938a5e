package feature.bot.statemachine;

import java.util.Set;

import jclient.BaseRecord;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.AccessLevelListener;
import trader.common.data.DataCallback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An order change held back while earlier lookups run: the contract it switches to is looked up,
 * and once the answer arrives the change is applied with the loaded contract. The contract stays
 * pending meanwhile, so later changes wait behind it.
 */
class ClearingComboBox implements DataCallback {
    private static final Logger LOGGER = LogManager.getLogger();

    private final BotOrderCallback owner;
    private final Contract2 contract;
    private final Set<Contract2> added;
    private final Set<Contract2> removed;
    private final AccessLevelListener<RecordEvent> orderListener;
    private final AccessLevelListener<BaseRecord> recordRestrictions;

    ClearingComboBox(BotOrderCallback owner, Contract2 contract, Set<Contract2> added, Set<Contract2> removed,
            AccessLevelListener<RecordEvent> orderListener, AccessLevelListener<BaseRecord> recordRestrictions) {
        this.owner = owner;
        this.contract = contract;
        this.added = added;
        this.removed = removed;
        this.orderListener = orderListener;
        this.recordRestrictions = recordRestrictions;
        MarketplaceImporter.getPending(owner.stateHolder).add(contract);
    }

    @Override
    public void onData(Contract2 loaded) {
        apply(loaded != null ? loaded : contract);
    }

    /** Without an answer the change is applied with the contract as it came. */
    @Override
    public void onError(String message) {
        LOGGER.warn("Contract lookup for the order change failed: " + message);
        apply(contract);
    }

    private void apply(Contract2 newContract) {
        MarketplaceImporter.getPending(owner.stateHolder).remove(contract);
        MarketplaceImporter.applyChange(owner.stateHolder, contract, newContract, added, removed, orderListener, recordRestrictions);
    }
}
