package feature.partitions.ui;

import feature.partitions.Position;

import jalrotor.def.AccountSpec;

import jclient.OrderRow;

import jtable.row.RowNode;

/**
 * One position of an account in the partition table. The orders working on the position hang
 * under it as leaf rows.
 */
public class AccountRow extends OrderRow implements PartitionNode, PositionPartitionRow {
    private final PartitionTableModel page;
    private final Position position;
    private final PartitionRowState state;

    public AccountRow(PartitionTableModel page, Position position) {
        super(POSITION_ROW, position.getContract() != null ? position.getContract().getSymbol() : "");
        this.page = page;
        this.position = position;
        this.state = new PartitionRowState(true, true);
        setContract(position.getContract());
        AccountSpec account = position.getAccount();
        setAccount(account != null ? account.getCode() : null);
    }

    public PartitionTableModel getPage() {
        return page;
    }

    @Override
    public Position getPosition() {
        return position;
    }

    /** The account the position is held in. */
    public AccountSpec getAccountSpec() {
        return position.getAccount();
    }

    @Override
    public PartitionRowState getState() {
        return state;
    }

    @Override
    public RowNode getNode() {
        return super.getNode();
    }

    /** Orders hang under the position, so it can open while it has any. */
    @Override
    public boolean isExpandable() {
        RowNode node = getNode();
        return node != null && node.hasChildren();
    }
}
