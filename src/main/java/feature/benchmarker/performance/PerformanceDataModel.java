package feature.benchmarker.performance;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import feature.benchmarker.BenchmarkerPayloadEvent;
import feature.benchmarker.index.BenchmarkIndex;
import feature.benchmarker.math.EdtTask;
import feature.benchmarker.partition.PartitionKind;

/**
 * What a performance page shows: the benchmarker's current calculation, the partition it covers
 * and the benchmark index of each position. Listeners hear of every change; whether the partition
 * changed too tells them to reload the rows.
 */
public class PerformanceDataModel {

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private EdtTask task = EdtTask.EMPTY;
    private PartitionKind partition = PartitionKind.NONE;
    private Map<Integer, BenchmarkIndex> indexes = Collections.emptyMap();
    private boolean partitionChanged;
    private boolean keepSelection;

    public EdtTask getTask() {
        return task;
    }

    public PartitionKind getPartition() {
        return partition;
    }

    public Map<Integer, BenchmarkIndex> getIndexes() {
        return indexes;
    }

    /** Whether the last change brought another partition or other indexes. */
    public boolean isPartitionChanged() {
        return partitionChanged;
    }

    /** Whether tables keep their selected rows through the last partition change. */
    public boolean isKeepSelection() {
        return keepSelection;
    }

    /** Takes over the calculation of the event and tells the listeners. */
    public void apply(BenchmarkerPayloadEvent event) {
        partitionChanged = event.getPartition() != partition || !event.getIndexes().equals(indexes);
        keepSelection = event.isKeepSelection();
        task = event.getTask();
        partition = event.getPartition();
        indexes = event.getIndexes();
        ChangeEvent change = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(change);
        }
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }
}
