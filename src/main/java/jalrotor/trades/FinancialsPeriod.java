package jalrotor.trades;

import java.util.HashMap;
import java.util.Map;

import feature.filestorage.StorageAccess;

import talrenex.FlippedExecution;
import talrenex.PositionDetail;

/**
 * The combo transfers a storage holds, by their bucket and account; null until loaded.
 */
class FinancialsPeriod implements StorageAccess<FlippedExecution, Map<PositionDetail, FlippedExecution>> {
    final ComboTransferStorage storage;
    private volatile Map<PositionDetail, FlippedExecution> data;

    FinancialsPeriod(ComboTransferStorage storage) {
        this.storage = storage;
    }

    @Override
    public Map<PositionDetail, FlippedExecution> get() {
        return data;
    }

    /** The transfer replaces any held under the same bucket and account. */
    @Override
    public synchronized void add(FlippedExecution item) {
        if (data == null) {
            data = new HashMap<>();
        }
        data.put(item.getDetail(), item);
    }

    /** Keeps the loaded transfers. */
    synchronized void set(Map<PositionDetail, FlippedExecution> loaded) {
        data = loaded;
    }
}
