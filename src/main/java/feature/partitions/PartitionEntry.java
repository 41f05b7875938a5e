package feature.partitions;

import java.util.Objects;

/**
 * One row of a partition list: the partition (a model of an account) and the name it shows
 * under. An entry may stand for a heading without a partition.
 */
public class PartitionEntry {
    private final String name;
    private final Model2 partition;

    public PartitionEntry(String name, Model2 partition) {
        this.name = name;
        this.partition = partition;
    }

    /** An entry that shows the partition under the partition's own name. */
    public PartitionEntry(Model2 partition) {
        this(partition == null ? null : partition.getName(), partition);
    }

    /** The partition of the row; null for a heading. */
    public Model2 getPartition() {
        return partition;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PartitionEntry)) {
            return false;
        }
        PartitionEntry other = (PartitionEntry) o;
        return Objects.equals(name, other.name) && Objects.equals(partition, other.partition);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, partition);
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
