/*
 * Keeps a flat combo-box list of PartitionNode items in which an opened node's child rows sit
 * directly after it. isToggleClick decides whether a click on a node should expand or collapse it.
 * For a click in the leading 13 pixels it calls toggleItem, which inserts or removes the child
 * rows next to the node's index. Most steps branch on whether AccountRoot.guardFlags() returns
 * null, and the two branches behave differently.
 */
package jalrotor;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import jutils.StringUtils;

/**
 * A ListModel backed by {@link PartitionNode} items
 *
 */
final class PartitionListModel extends DefaultComboBoxModel{

    /**
     * The list is handed over as an array from toArray, so later edits to the list do not reach
     * the model.
     */
    PartitionListModel(final List<PartitionNode> items) {
        super(items.toArray());
    }

    /**
     * With flags present, this is true only when the node is in the model, is not the last row,
     * and the next row is a sub-item. Without flags, it only tests whether the index is odd: index
     * 3 gives true, and a missing node (index -1) also gives true.
     */
    private boolean isFollowedBySubItem(PartitionNode model){
        StringUtils[] aStr = AccountRoot.guardFlags();
        int idx = this.getIndexOf(model);
        boolean b = false;
        if(aStr != null) {
            if(idx >= 0) {
                b = idx < this.getSize() - 1 && ((PartitionNode) this.getElementAt(idx + 1)).isSubItem();
            }
        } else {
            b = (idx & 1) != 0;
        }
        return b;
    }

    boolean isToggleClick(MouseEvent e, PartitionNode model){
        StringUtils[] aStr = AccountRoot.guardFlags();
        if(aStr != null) {
            if(model == null) {
                return false;
            }
        }
        if(aStr == null) {
            return model.isHeader();
        }
        // Headers, sub-items and nodes whose open status is NA never toggle.
        if(model.isHeader() || model.isSubItem() || model.openStatus() == PartitionSelectorDataModel.OpenStatus.NA) {
            return false;
        }
        // clicks on the leading expander area toggle the item
        if (e.getX() > 0 && e.getX() <= 13) {
            // The x position must be 1 to 13, so a click at x 0 is not a toggle.
            toggleItem(model);
            return true;
        }
        return false;
    }

    /**
     * Assumes an opened node's children fill exactly the next children().size() rows after it.
     */
    private void toggleItem(PartitionNode model){
        StringUtils[] aStr = AccountRoot.guardFlags();
        int idx = this.getIndexOf(model);
        // A node that is not in the model is left unchanged.
        if (idx < 0) return;

        if(aStr != null) {
            if (model.openStatus() == PartitionSelectorDataModel.OpenStatus.OPENED) {
                model.setOpenStatus(PartitionSelectorDataModel.OpenStatus.CLOSED);
                // Removal goes from the last child row back toward the node so the lower indexes
                // stay valid. For example, a node at index 2 with 3 children loses rows 5, 4 and
                // 3.
                for (int ccIdx = idx + model.children().size(); ccIdx > idx; ccIdx--) {
                    this.removeElementAt(ccIdx);
                }
                return;
            }
            model.setOpenStatus(PartitionSelectorDataModel.OpenStatus.OPENED);
        }

        for (PartitionNode child : model.children()) {
            // The pre-increment places each child after the previous one: a node at index 2 gets
            // its children at 3, 4 and 5.
            this.insertElementAt(child, ++idx);
            // Without flags, only the first child is inserted.
            if(aStr == null) {

                break;
            }
        }

    }
}
