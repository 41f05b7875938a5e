package talrenex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import jutils.StringUtils;

/**
 * Rows of server reports, kept in arrival order and found by a key of each row. A row with the
 * same exec id as one held replaces it; listeners hear of every row added and removed.
 */
public class ExecutionRows {
    private final Function<DataRow, String> keyOf;
    private final List<DataRow> rows = new ArrayList<>();
    private final List<CollectionListener> listeners = new CopyOnWriteArrayList<>();

    /** Rows found by the key the function gives each row. */
    public ExecutionRows(Function<DataRow, String> keyOf) {
        this.keyOf = keyOf;
    }

    /** A copy of the rows, in arrival order. */
    /** The combo leg reports among the rows. */
    public LegReports getLegReports() {
        return new LegReports(this);
    }

    public synchronized List<DataRow> rows() {
        return new ArrayList<>(rows);
    }

    /** The rows whose key is the key, in arrival order. */
    public synchronized List<DataRow> findByKey(String key) {
        List<DataRow> result = new ArrayList<>();
        for (DataRow row : rows) {
            if (StringUtils.areEqual(keyOf.apply(row), key)) {
                result.add(row);
            }
        }
        return result;
    }

    /** The first row whose key is the key; null when there is none. */
    public synchronized DataRow find(String key) {
        for (DataRow row : rows) {
            if (StringUtils.areEqual(keyOf.apply(row), key)) {
                return row;
            }
        }
        return null;
    }

    /** Adds the row, replacing the row of the same execution. */
    public void add(DataRow row) {
        DataRow replaced = null;
        synchronized (this) {
            for (int index = 0; index < rows.size(); ++index) {
                DataRow held = rows.get(index);
                if (StringUtils.isNotEmpty(row.getExecId()) && row.getExecId().equals(held.getExecId())) {
                    replaced = rows.set(index, row);
                    break;
                }
            }
            if (replaced == null) {
                rows.add(row);
            }
        }
        if (replaced != null) {
            for (CollectionListener l : listeners) {
                l.rowRemoved(replaced);
            }
        }
        for (CollectionListener l : listeners) {
            l.rowAdded(row);
        }
        // rows waiting on executions of the same order hear of it
        DataRow.dispatchExecution(row);
    }

    public void remove(DataRow row) {
        boolean removed;
        synchronized (this) {
            removed = rows.remove(row);
        }
        if (removed) {
            for (CollectionListener l : listeners) {
                l.rowRemoved(row);
            }
        }
    }

    public void addListener(CollectionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CollectionListener listener) {
        listeners.remove(listener);
    }

    /** The first row of the position; null when there is none. */
    public synchronized DataRow find(PositionDetail position) {
        for (DataRow row : rows) {
            if (position != null && position.equals(row.getPosition())) {
                return row;
            }
        }
        return null;
    }

    /** The latest row of the position; null when there is none. */
    public synchronized DataRow getRowFor(PositionDetail position) {
        for (int index = rows.size() - 1; index >= 0; --index) {
            DataRow row = rows.get(index);
            if (position != null && position.equals(row.getPosition())) {
                return row;
            }
        }
        return null;
    }
}
