package feature.partitions.ui;

import feature.partitions.Position;

import jclient.OrderRow;

import jtable.row.RowFilter;

/**
 * Accepts the position rows of the group's partition that show the position's contract.
 */
class PositionMatcher implements RowFilter {
	final ModelGroupRow owner;
	final Position position;

	PositionMatcher(ModelGroupRow owner, Position position) {
		this.owner = owner;
		this.position = position;
	}

	/**
	 * Matches only a PositionRow whose contract id equals the position's and whose partition
	 * equals the owner group's; other rows and a null position never match.
	 */
	@Override
	public boolean matches(OrderRow row) {
		if (!(row instanceof PositionRow) || position == null) {
			return false;
		}
		PositionRow positionRow = (PositionRow) row;
		return positionRow.getPosition().getConid() == position.getConid()
				&& java.util.Objects.equals(positionRow.getPartition(), owner.getPartition());
	}
}
