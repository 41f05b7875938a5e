package feature.partitions.ui;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.OrderRow;
import jclient.TableRow;

import jtable.row.RowNode;

/**
 * The child rows of a partition row, read through the row's tree node: the nodes in display
 * order, their rows, and the order rows among them.
 */
public class PartitionChildren extends AbstractList<TableRow> {
    private final OrderRow owner;

    PartitionChildren(OrderRow owner) {
        this.owner = owner;
    }

    /** The child nodes in display order; empty while the row has no node. */
    public List<RowNode> getEntries() {
        RowNode node = owner.getNode();
        return node == null ? Collections.<RowNode>emptyList() : node.getChildren();
    }

    @Override
    public TableRow get(int index) {
        return getEntries().get(index).getRow();
    }

    @Override
    public int size() {
        return getEntries().size();
    }

    /** True when an order is shown among the children. */
    public boolean hasOrderRows() {
        for (RowNode node : getEntries()) {
            if (isOrderRow(node.getRow())) {
                return true;
            }
        }
        return false;
    }

    /** The children that show an order, in display order. */
    public List<OrderRow> getOrderRows() {
        List<OrderRow> rows = new ArrayList<OrderRow>();
        for (RowNode node : getEntries()) {
            if (isOrderRow(node.getRow())) {
                rows.add(node.getRow());
            }
        }
        return rows;
    }

    /** Marks the children as outdated, so that they are loaded again. */
    public void invalidate() {
        RowNode node = owner.getNode();
        if (node != null) {
            node.reset();
        }
    }

    private static boolean isOrderRow(OrderRow row) {
        return row != null && !(row instanceof AbstractPartitionRow) && row.isOrderRow();
    }
}
