package jfa.allocations.tool.win;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A new condition chosen in a filter row shows or hides the row's range fields. */
class AccessPredicate implements ActionListener
{
    final ConditionFilterRow row;
    final AllocationToolPanel owner;

    AccessPredicate(ConditionFilterRow row, AllocationToolPanel owner)
    {
        this.row = row;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        ConditionFilterRow.refreshVisibility(row);
    }
}
