package feature.advisorsetup.groups;

import feature.configure.AccountSpec2;

import jfix.ContractInfo2;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener that enables the first button only when no selected account has missing or restricted
 * contract info.
 */
class SelectionEnabledListener implements ListSelectionListener {
    
    /** The parent dialog containing the selection list. */
    final AbstractGroupDialog owner;
    
    /**
     * Creates a new selection enabled listener.
     * @param owner the parent group dialog
     */
    SelectionEnabledListener(AbstractGroupDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Evaluates selected items and enables/disables the first button accordingly.
     * The button is disabled if a selected account has no contract info or restricted contract
     * info. Other selections and indices outside the model are ignored.
     *
     * @param e the list selection event (triggered on any selection change)
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Selected indices can exceed the model's size; those are skipped below. An empty
        // selection leaves the button enabled.
        int[] selected = AbstractGroupDialog.getAvailableList(this.owner).getSelectedIndices();
        // In test mode the loop never runs, so the button is always enabled.
        boolean testMode = AbstractGroupProfileDialog.isTestMode();
        boolean allowed = true;
        
        // Check each selected item
        for (int idx = 0; idx < selected.length && !testMode; ++idx) {
            GroupListModel availableModel = AbstractGroupDialog.getAvailableModel(this.owner);
            // Guards the get below. With a model of size 3, index 3 is skipped.
            if (availableModel.size() <= selected[idx]) continue;
            Object obj = AbstractGroupDialog.getAvailableModel(this.owner).get(selected[idx]);

            // Entries that are not accounts never disable the button.
            if (obj instanceof AccountSpec2) {
                ContractInfo2 contract = ((AccountSpec2) obj).getContractInfo();
                // A single account with null or restricted contract info disables the button, and
                // checking stops there.
                if (contract != null && !contract.isRestricted()) continue;
                allowed = false;
                break;
            }
        }
        AbstractGroupDialog.getFirstButton(this.owner).setEnabled(allowed);
    }
}
