package feature.partitions;

/**
 * The partition registry as the model rows of a page see it: a row registers while it is shown
 * and asks for its partition's button.
 */
public class PartitionHost extends PartitionRegistry {

    public void register(SummaryRefresher row) {
        addListener(row);
    }

    public void unregister(SummaryRefresher row) {
        removeListener(row);
    }

    public RestoreTargetsButton buttonFor(Model2 partition) {
        return findButton(partition);
    }
}
