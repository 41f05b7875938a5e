package feature.benchmarker.partition;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Follows the benchmark settings for a partition: a change is passed on to the partition.
 */
class BenchmarkSettingsListener implements ChangeListener {

    private final BenchmarkPartition partition;

    BenchmarkSettingsListener(BenchmarkPartition partition) {
        this.partition = partition;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        BenchmarkPartition.notifyConfigChanged(partition);
    }
}
