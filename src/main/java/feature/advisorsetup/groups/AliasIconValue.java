package feature.advisorsetup.groups;

import javax.swing.Icon;

import trader.common.Icons;

/** Icon of the available accounts of the accounts view: a click picks the account. */
class AliasIconValue implements AccountsTableModel.IconValue {

    final GroupTotals totals;

    AliasIconValue(GroupTotals totals) {
        this.totals = totals;
    }

    @Override
    public Icon iconFor(AllocationRow row) {
        return Icons.ADD.getIcon();
    }

    @Override
    public void onClick(AllocationRow row) {
        GroupTotals.modelOf(totals).applyChanges(row);
    }
}
