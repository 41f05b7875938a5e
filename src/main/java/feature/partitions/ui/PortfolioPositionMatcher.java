package feature.partitions.ui;

import feature.partitions.PortfolioPosition;

import jclient.OrderRow;

import jtable.row.RowFilter;

/**
 * Accepts the position rows of the group's partition that stand for a combination position kept
 * under the same contract as the given one.
 */
class PortfolioPositionMatcher implements RowFilter {
	final ModelGroupRow owner;
	final PortfolioPosition position;

	PortfolioPositionMatcher(ModelGroupRow owner, PortfolioPosition position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean matches(OrderRow row) {
		if (!(row instanceof PositionRow) || position == null) {
			return false;
		}
		PositionRow positionRow = (PositionRow) row;
		if (!(positionRow.getPortfolioItem() instanceof PortfolioPosition)
				|| !java.util.Objects.equals(positionRow.getPartition(), owner.getPartition())) {
			return false;
		}
		return ((PortfolioPosition) positionRow.getPortfolioItem()).getEcKey().equals(position.getEcKey());
	}
}
