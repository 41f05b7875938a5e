package feature.partitions.ui;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import jtable.row.RowNode;

/** An order row in the partition table, shown under the position row of its account. */
public class LeafPartitionRow extends OrderRow implements PartitionNode {
    private final PartitionTableModel page;
    private final PartitionRowState state;
    private AccountRow positionRow;

    public LeafPartitionRow(PartitionTableModel page, Order order, Contract2 contract) {
        super(order);
        this.page = page;
        setContract(contract);
        this.state = new DepthPartitionState(this, true);
    }

    public PartitionTableModel getPage() {
        return page;
    }

    @Override
    public PartitionRowState getState() {
        return state;
    }

    @Override
    public RowNode getNode() {
        return super.getNode();
    }

    /** The position row the order hangs under; null until it is attached. */
    public AccountRow getPositionRow() {
        return positionRow;
    }

    public void setPositionRow(AccountRow positionRow) {
        this.positionRow = positionRow;
    }

    /** Takes the row out of the page and off its position row. */
    public void detach() {
        page.getRows().remove(this);
        positionRow = null;
    }
}
