package feature.advisorsetup.groups;

import javax.swing.Icon;

import trader.common.Icons;

/** Icon of the picked accounts of the accounts view: a click takes the account out again. */
class AccountIconValue implements AccountsTableModel.IconValue {

    final GroupTotals totals;

    AccountIconValue(GroupTotals totals) {
        this.totals = totals;
    }

    @Override
    public Icon iconFor(AllocationRow row) {
        return Icons.REMOVE.getIcon();
    }

    @Override
    public void onClick(AllocationRow row) {
        if (row instanceof ProfileAllocationRow) {
            GroupTotals.modelOf(totals).addAllocationRow((ProfileAllocationRow) row);
        }
    }
}
