/*
 * Row state for an account partition host. Expanding or collapsing first runs the shared tree
 * toggle from PartitionRowState. Then, only when the model's settings show account rows, it walks
 * the host node's children. Expanding adds each AccountRow child to the model's row list through
 * the page, so the model must be a PartitionOrdersPage. Collapsing detaches the LeafPartitionRow
 * nodes under each account child node.
 */
package feature.partitions.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jclient.OrderRow;

import jtable.row.RowChildren;
import jtable.row.RowNode;

class AccountPartitionState extends PartitionRowState {
    final AccountPartitionHost accountHost;

    AccountPartitionState(AccountPartitionHost accountHost, boolean visible, boolean enabled) {
        super(visible, enabled);
        this.accountHost = accountHost;
    }
    
    @Override
    public void expand(PartitionTableModel model, OrderRow row) {
        super.expand(model, row);
        // The settings gate the extra pass; with account rows hidden, only the base expand runs.
        if (!model.getSettings().showsAccountRows()) {
            return;
        }
        for (RowNode node : this.accountHost.getNode().getChildren()) {
            OrderRow entry = node.getRow();
            // Only AccountRow children are added, and the cast to PartitionOrdersPage throws
            // ClassCastException for any other model type.
            if (entry instanceof AccountRow) {
                ((PartitionOrdersPage)model).addAccountRow(model.getRowList(), (AccountRow)entry);
            }
        }
    }

    @Override
    public void collapse(PartitionTableModel model, OrderRow row) {
        super.collapse(model, row);
        // As in expand, hidden account rows leave only the base collapse in effect.
        if (!model.getSettings().showsAccountRows()) {
            return;
        }
        for (RowNode accountChildNode : this.accountHost.getNode().getChildren()) {
            if (accountChildNode.getRow() instanceof AccountRow) {
                RowChildren leafRows = accountChildNode.getChildren();
                // Leaf nodes are gathered first and removed in a second loop, so the child
                // collection is not changed while its iterator is running.
                List<RowNode> removedNodes = new ArrayList();
                Iterator rowItr = leafRows.iterator();
                while (rowItr.hasNext()) {
                    RowNode childNode = (RowNode)rowItr.next();
                    if (childNode.getRow() instanceof LeafPartitionRow) {                        
                        removedNodes.add(childNode);
                    }                                        
                }
                rowItr = removedNodes.iterator();
                while (rowItr.hasNext()) {
                    RowNode leafNode = (RowNode)rowItr.next();
                    accountChildNode.removeChild(leafNode);                        
                }
            }
        }
    }
}
