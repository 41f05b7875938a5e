package feature.partitions.ui;

import feature.partitions.Model2;
import feature.partitions.Position;

import jclient.CellValue;
import jclient.Contract2;

import jtable.row.RowIdentity;

/**
 * Position row (type 20) of a model in the partition table. The model row finds it by the
 * position's contract id, or by security key, and hands it each update of the position.
 */
public class ClosePriceExplanationColumn extends CellValue implements PartitionNode, RowIdentity {
	private final Model2 model;
	private final PartitionRowState state;
	private volatile Position position;

	public ClosePriceExplanationColumn(Object owner, Model2 model, Position position, Contract2 contract, int depth) {
		super(owner, contract == null ? String.valueOf(position.getConid()) : contract.getDisplayText(), model.getAccount());
		this.model = model;
		this.position = position;
		if (contract != null && position.getContract() == null) {
			position.setContract(contract);
		}
		this.state = new PartitionRowState(false);
		this.state.setIconType(IconFactory.IconType.UNDEFINED);
		this.state.setDepth(depth);
	}

	@Override
	public int getRowType() {
		return 20;
	}

	public Position getPosition() {
		return position;
	}

	/** The row's value: the position it shows. */
	public Object getValue() {
		return position;
	}

	/** The model the position belongs to. */
	public Model2 getModel() {
		return model;
	}

	/** Shows the new data of the position; a position without a contract keeps the row's contract. */
	public void update(Position update) {
		if (update == null) {
			return;
		}
		Position old = position;
		if (update.getContract() == null && old != null && old.getContract() != null) {
			update.setContract(old.getContract());
		}
		position = update;
		fireChanged();
	}

	@Override
	public PartitionRowState getState() {
		return state;
	}

	@Override
	public String getLabel() {
		Contract2 contract = position.getContract();
		return contract == null ? getName() : contract.getDisplayText();
	}
}
