package feature.advisorsetup.groups;

import allocation.profiles.Allocation;

import trader.common.tag.Tag;
import trader.common.tag.TagLabel;

/**
 * Header of the allocation column of the accounts view; for user-specified allocations its tooltip
 * gives the amount allocated so far.
 */
class AllocationLabel extends TagLabel {

    final AccountsView view;

    AllocationLabel(AccountsView view, Tag tag) {
        super(tag);
        this.view = view;
    }

    @Override
    public String getToolTipText() {
        return view != null && view.isUserSpecified() ? Allocation.formatter.format(view.getAllocatedAmount()) : super.getToolTipText();
    }
}
