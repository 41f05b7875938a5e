package trader.common.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The contract definition changes that corporate actions brought in this session, per contract
 * id, oldest first: what changed (symbol, listing, rules...), under which FIX tag, to what value.
 */
public final class CorpActionCache {

    /** What a corporate action changed in a contract's definition. */
    public enum ChangeType {
        SYMBOL,
        LOCAL_SYMBOL,
        PRIMARY_EXCHANGE,
        EXCH_PARAM_ID,
        MARKETRULE,
        VALID_EXCHANGES,
        INELIGIBILITY_REASON;

        /** The contract is now known under another symbol. */
        public boolean isSymbolChange() {
            return this == SYMBOL || this == LOCAL_SYMBOL;
        }

        /** The contract is now listed on another exchange. */
        public boolean isListingChange() {
            return this == PRIMARY_EXCHANGE;
        }

        /** Working orders of the contract must be looked at again. */
        public boolean affectsOrders() {
            return isSymbolChange() || this == VALID_EXCHANGES || this == MARKETRULE;
        }

        /** Market data subscriptions of the contract must be renewed. */
        public boolean affectsMarketData() {
            return isSymbolChange() || isListingChange() || this == EXCH_PARAM_ID;
        }
    }

    /** One change: the contract, the FIX tag of the field, its new value and the kind of change. */
    public static final class Change {
        private final int conid;
        private final String tag;
        private final String value;
        private final ChangeType type;

        public Change(int conid, String tag, String value, ChangeType type) {
            this.conid = conid;
            this.tag = tag;
            this.value = value;
            this.type = type;
        }

        public int getConid() {
            return conid;
        }

        public String getTag() {
            return tag;
        }

        public String getValue() {
            return value;
        }

        public ChangeType getType() {
            return type;
        }

        @Override
        public String toString() {
            return conid + ":" + type + "(" + tag + ")=" + value;
        }
    }

    private static final CorpActionCache INSTANCE = new CorpActionCache();

    private final Map<Integer, List<Change>> changes = new LinkedHashMap<>();

    private CorpActionCache() {
    }

    public static CorpActionCache getInstance() {
        return INSTANCE;
    }

    /** Records the changes, after those recorded before for their contracts. */
    public synchronized void addAll(List<Change> list) {
        for (Change change : list) {
            changes.computeIfAbsent(change.getConid(), k -> new ArrayList<>()).add(change);
        }
    }

    /** The changes recorded for the contract, oldest first; none when it had no corporate action. */
    public synchronized List<Change> getChanges(int conid) {
        List<Change> list = changes.get(conid);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    public synchronized void clear() {
        changes.clear();
    }
}
