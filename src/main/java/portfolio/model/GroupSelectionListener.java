/*
 * Reacts to a settled selection in the page's group list by filling the account list with items
 * for the chosen group's accounts from the balance service, then letting the page update its
 * state.
 */
package portfolio.model;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jfa.groups.Group;

import trader.cm.BalanceService;

/**
 * Picking a group lists its accounts for checking; the wizard's buttons follow the new selection.
 */
class GroupSelectionListener implements ListSelectionListener {
    final GroupAccountSelectionPage page;
    final ModelTransferWizard owner;
    final BalanceService balanceService;

    GroupSelectionListener(GroupAccountSelectionPage page, ModelTransferWizard owner, BalanceService balanceService) {
        this.page = page;
        this.owner = owner;
        this.balanceService = balanceService;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still adjusting are skipped, so the account list is
        // rebuilt only after the choice settles.
        if (e.getValueIsAdjusting()) {
            return;
        }
        Object selected = GroupAccountSelectionPage.getGroupList(page).getSelectedValue();
        // A cleared selection or a non-Group entry leaves the account list unchanged.
        if (!(selected instanceof Group)) {
            return;
        }
        Group group = (Group) selected;
        GroupAccountSelectionPage.getAccountList(page)
                .setListData(GroupAccountSelectionPage.accountItemsFor(page, balanceService.accountsFor(group.getAccounts())));
        page.updateState();
    }
}
