package feature.benchmarker;

import java.awt.Component;
import java.util.Collections;
import java.util.Map;

import feature.benchmarker.index.BenchmarkIndex;
import feature.benchmarker.math.EdtTask;
import feature.benchmarker.partition.PartitionKind;
import feature.event.PayloadEvent;

/**
 * Sent by the benchmarker to the windows of its group when its calculation changed: the new
 * calculation, the partition whose positions it covers and the benchmark index of each position
 * (by conid).
 */
public class BenchmarkerPayloadEvent implements PayloadEvent {

    private final Component source;
    private final EdtTask task;
    private final PartitionKind partition;
    private final Map<Integer, BenchmarkIndex> indexes;
    private final boolean keepSelection;

    /**
     * @param keepSelection whether tables keep their selected rows when they load the partition
     */
    public BenchmarkerPayloadEvent(Component source, EdtTask task, PartitionKind partition, Map<Integer, BenchmarkIndex> indexes, boolean keepSelection) {
        this.source = source;
        this.task = task != null ? task : EdtTask.EMPTY;
        this.partition = partition != null ? partition : PartitionKind.NONE;
        this.indexes = indexes != null ? Collections.unmodifiableMap(indexes) : Collections.<Integer, BenchmarkIndex>emptyMap();
        this.keepSelection = keepSelection;
    }

    @Override
    public Component getComponent() {
        return source;
    }

    /** The calculation the event carries; EMPTY when there is none. */
    public EdtTask getTask() {
        return task;
    }

    public PartitionKind getPartition() {
        return partition;
    }

    /** The benchmark index of each position, by conid. */
    public Map<Integer, BenchmarkIndex> getIndexes() {
        return indexes;
    }

    public boolean isKeepSelection() {
        return keepSelection;
    }
}
