package feature.partitions;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import talrenex.calc.CalcResult;

/**
 * The partitions a page shows with their market-data buttons, and the rows that want to hear when
 * a partition's totals change.
 */
public class PartitionRegistry {
    private final Map<Model2, RestoreTargetsButton> buttons = new ConcurrentHashMap<>();
    private final List<SummaryRefresher> listeners = new CopyOnWriteArrayList<>();

    public void addListener(SummaryRefresher listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SummaryRefresher listener) {
        listeners.remove(listener);
    }

    /** The button of the partition, made on first use. */
    public RestoreTargetsButton findButton(Model2 partition) {
        return partition == null ? null : buttons.computeIfAbsent(partition, RestoreTargetsButton::new);
    }

    /** Keeps the partition's new total and tells the listeners. */
    public void updateTotal(Model2 partition, CalcResult total) {
        RestoreTargetsButton button = findButton(partition);
        if (button != null) {
            button.setCalcResult(total);
        }
        for (SummaryRefresher listener : listeners) {
            listener.onTotalValueUpdate();
        }
    }

    /** Forgets the partition's button. */
    public void remove(Model2 partition) {
        if (partition != null) {
            buttons.remove(partition);
        }
    }
}
