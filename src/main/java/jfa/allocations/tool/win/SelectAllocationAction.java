/*
 * Selects the allocation row's radio button if it is not already selected, then always calls the
 * row's onSelect.
 */
package jfa.allocations.tool.win;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class SelectAllocationAction extends ActionBase {

    final AllocationToolPanel panel;

    final RecentTradesAllocationRow selectionPanel;

    SelectAllocationAction (RecentTradesAllocationRow selectionPanel1, Tag tag, AllocationToolPanel owner) {
        super(tag);
        selectionPanel = selectionPanel1;
        panel = owner;
    }

    @Override
    public void onAction (ActionEvent e) {
        // The radio button is only set when unselected, but onSelect below runs in both cases.
        if (!selectionPanel.getRadioButton().isSelected()) {
            selectionPanel.getRadioButton().setSelected (true);
        }

        selectionPanel.onSelect();
    }
}
