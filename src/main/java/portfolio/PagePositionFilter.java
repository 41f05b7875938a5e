package portfolio;

import feature.partitions.Position;
import feature.partitions.ui.PartitionHost;
import feature.partitions.ui.PartitionPositionFilter;
import feature.partitions.ui.PositionStatusFilter;

/**
 * The page's choice of partition positions: a position is shown when it passes the page's position
 * filter under the combo aggregation of the host.
 */
class PagePositionFilter implements PartitionPositionFilter {
    private final PortfolioContext2 page;
    private final PartitionHost host;

    PagePositionFilter(PortfolioContext2 page, PartitionHost host) {
        this.page = page;
        this.host = host;
    }

    @Override
    public Object getOwner() {
        return page;
    }

    @Override
    public boolean accepts(Position position) {
        return PositionStatusFilter.isVisible(position, host.getComboAggregation(), page.getPositionFilter());
    }
}
