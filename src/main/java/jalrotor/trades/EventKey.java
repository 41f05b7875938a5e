package jalrotor.trades;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talrenex.ExecutionRecord;
import talrenex.FixMessage;
import talrenex.ModeFlags;
import talrenex.OrderExecution;
import talrenex.PositionDetail;

import jutils.StringUtils;

/**
 * What one reading of a trades file gave: the execution reports built from its trades, the alert
 * fillups, the executions registered for combo restoration and the contract subscriptions taken
 * while reading.
 */
class EventKey {
    private final List<ExecutionRecord> ids = new ArrayList<>();
    private final Set<String> keys = new LinkedHashSet<>();
    private final List<Checks> subscriptions = new ArrayList<>();
    private final List<FixMessage> records = new ArrayList<>();
    private final Map<PositionDetail, ExecutionRecord> registered = new LinkedHashMap<>();
    private volatile boolean cleared;

    /** The execution reports built so far. */
    List<ExecutionRecord> getIds() {
        return ids;
    }

    /** The contract subscriptions taken for trades not yet handed over. */
    Set<String> getKeys() {
        return keys;
    }

    /** The executions registered so far, which combo transfers are restored against. */
    List<Checks> getSubscriptions() {
        return subscriptions;
    }

    /** Whether the file gave neither reports nor alert fillups. */
    boolean isEmpty() {
        return ids.isEmpty() && records.isEmpty();
    }

    void setCleared(boolean cleared) {
        this.cleared = cleared;
    }

    /** Adds an alert fillup read from the file. */
    void addRecord(FixMessage alertFillup) {
        if (alertFillup != null) {
            records.add(alertFillup);
        }
    }

    /**
     * Builds the execution report of a trade, keeps it and registers its execution under the
     * order id; the trade's contract is subscribed until the report is handed over.
     */
    ExecutionRecord buildRecord(FixMessage trade) {
        ExecutionRecord record = new ExecutionRecord(trade);
        ids.add(record);
        subscriptions.add(new Execution(trade.getExecId(), trade.getOrderId()));
        if (StringUtils.isNotBlank(trade.getConid())) {
            keys.add(trade.getConid());
            MouseHandler.getDataStore().getRegistry().subscribe(trade.getConid());
        }
        return record;
    }

    /** Registers a record under its own key, as synthetic reports are. */
    void register(PositionDetail key, ExecutionRecord record) {
        registered.put(key, record);
        ids.add(record);
    }

    /** The orders of the session, whose pending orders the trades read are applied to. */
    ModeFlags getRejectReason() {
        return ModeFlags.getInstance();
    }

    /** An execution read from the file, keyed by its order id. */
    static final class Execution extends OrderExecution implements Checks {
        Execution(String execId, String orderId) {
            super(execId, orderId);
        }
    }
}
