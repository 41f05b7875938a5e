package feature.partitions.ui;

import feature.partitions.Model2;

import jclient.OrderRow;

import trader.common.tag.Tags;

/**
 * The row that stands for the cash of a partition that holds no positions, shown below its group.
 */
public class CashSummaryRow extends OrderRow implements PartitionNode {
	private final PartitionTableModel page;
	private final Model2 scope;
	private final PartitionRowState state;

	public CashSummaryRow(PartitionTableModel page, Model2 scope, int depth) {
		super(SUMMARY_ROW, Tags.CASH.getText());
		this.page = page;
		this.scope = scope;
		this.state = new PartitionRowState(false);
		this.state.setIconType(IconFactory.IconType.UNDEFINED);
		this.state.setDepth(depth);
	}

	public PartitionTableModel getPage() {
		return page;
	}

	/** The partition whose cash the row stands for. */
	public Model2 getScope() {
		return scope;
	}

	@Override
	public PartitionRowState getState() {
		return state;
	}

	@Override
	public String getLabel() {
		return scope == null || scope.getName() == null ? Tags.CASH.getText()
				: Tags.CASH.getText() + " " + scope.getName();
	}
}
