/*
 * Resets the allocation panel: clears every condition filter row, unticks the select checkbox,
 * gives the model a new AllocationToolDocument and empties the filter text field.
 */
package jfa.allocations.tool.win;

import java.awt.event.ActionEvent;

import jfa.allocations.tool.AllocationToolDocument;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class ResetAllocationsAction extends ActionBase {

    final AllocationToolPanel panel;

    ResetAllocationsAction (AllocationToolPanel panel, Tag text) {
        super(text);
        this.panel = panel;
    }

    @Override
    public void onAction (ActionEvent event) {
        for (ConditionFilterRow filterRow : AllocationToolPanel.getFilterRows(panel)) {
            ConditionFilterRow.clearRow(filterRow);
        }

        AllocationToolPanel.getSelectCheckBox(panel).setSelected(false);
        // A new document object replaces the old one instead of the old one being cleared in
        // place.
        panel.getModel().getState().setDocument( new AllocationToolDocument() );
        panel.getModel().getState().getFilterField().setText(StringUtils.EMPTY);
    }
}
