package feature.partitions;

import java.util.List;

import portfolio.PortfolioEntry;

/**
 * An entry of a partition position that stands for several entries shown under it, such as the
 * legs of a combo held in a partition. Drill-down columns list its entries as the child rows of
 * the position's row.
 *
 * @param <T> the kind of position the entry belongs to
 */
public interface PartitionGroup<T> extends PortfolioEntry<T> {

    /** The entries the group stands for, in the order they are shown. */
    List<? extends PortfolioEntry> getEntries();
}
