package trader.common.data;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.data.CorpActionCache.Change;
import trader.common.data.CorpActionCache.ChangeType;

/**
 * The changes found while one corporate action response is processed, over all its contract
 * definitions. The questions it answers decide what the processor updates: symbol and listing
 * changes replace the contract, other changes are merged into it. finish() records the changes
 * in the session's {@link CorpActionCache}.
 */
public class FixRequestEntry {

    private static final Logger LOG = LogManager.getLogger(FixRequestEntry.class);

    private final List<Change> changes = new ArrayList<>();
    private boolean finished;

    /** Records that the field (by FIX tag) of the contract changed to the value. */
    public void addChange(int conid, String tag, String value, ChangeType type) {
        if (finished) {
            throw new IllegalStateException("Corp. action changes already finished");
        }
        changes.add(new Change(conid, tag, value, type));
    }

    /** The changes so far, in the order they were found. */
    public List<Change> getChanges() {
        return new ArrayList<>(changes);
    }

    /** Any change at all: the contract's data must be updated. */
    public boolean hasData() {
        return !changes.isEmpty();
    }

    public boolean hasSymbolChanges() {
        return changes.stream().anyMatch(c -> c.getType().isSymbolChange());
    }

    public boolean hasListingChanges() {
        return changes.stream().anyMatch(c -> c.getType().isListingChange());
    }

    /** A change of the contract's identity (symbol or listing), so the contract is replaced. */
    public boolean hasCorpAction() {
        return hasSymbolChanges() || hasListingChanges();
    }

    /** Changes that leave the identity alone, so they are merged into the contract. */
    public boolean isUpdateOnly() {
        return hasData() && !hasCorpAction();
    }

    /** A change that working orders of the contract must follow. */
    public boolean hasOrders() {
        return changes.stream().anyMatch(c -> c.getType().affectsOrders());
    }

    /** A change that market data subscriptions of the contract must follow. */
    public boolean hasMarketData() {
        return changes.stream().anyMatch(c -> c.getType().affectsMarketData());
    }

    /** Records the changes in the session's corporate action cache and logs them; no change may follow. */
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        if (!changes.isEmpty()) {
            CorpActionCache.getInstance().addAll(changes);
            LOG.info("Corp. Action changes: {}", changes);
        }
    }
}
