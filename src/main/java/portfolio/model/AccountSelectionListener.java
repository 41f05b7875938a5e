package portfolio.model;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Checking or unchecking an account updates the wizard's buttons, since the next page needs at
 * least one checked account.
 */
class AccountSelectionListener implements ListSelectionListener {
    final GroupAccountSelectionPage page;
    final ModelTransferWizard owner;

    AccountSelectionListener(GroupAccountSelectionPage page, ModelTransferWizard owner) {
        this.page = page;
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            page.updateState();
        }
    }
}
