package feature.advisorsetup.groups;

import feature.advisorsetup.core.AccountEntry;
import feature.advisorsetup.core.SectionSwitchListener;

import javax.swing.JPanel;

/**
 * Listener that swaps the lists panel and the filter editor when the selected section changes.
 */
class AdvisorPanelSwitchListener implements SectionSwitchListener {
    
    /** The group dialog containing the panels to toggle. */
    final AbstractGroupDialog owner;
    
    /**
     * Creates a new panel switch listener.
     * @param owner the parent group dialog
     */
    AdvisorPanelSwitchListener(AbstractGroupDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Swaps the currently visible content panel based on the selected section.
     * Removes the old panel from the content panel and adds the new one, then revalidates and
     * repaints.
     *
     * @param accountEntry the account entry indicating which section to display
     */
    @Override
    public void onSectionChanged(AccountEntry accountEntry) {
        boolean testMode = AbstractGroupProfileDialog.isTestMode();
        JPanel panelToAdd;
        JPanel panelToRemove;
        panelToAdd = panelToRemove = null;
        
        // Determine which panel to show based on account section
        if (accountEntry != null) {
            // The id "accts" shows the lists panel and any other id shows the filter editor. A
            // null entry leaves both panels null.
            if ("accts".equals(accountEntry.getId())) {
                panelToAdd = AbstractGroupDialog.getListsPanel(this.owner);
                panelToRemove = AbstractGroupDialog.getFilterEditor(this.owner);
            } else {
                panelToAdd = AbstractGroupDialog.getFilterEditor(this.owner);
                panelToRemove = AbstractGroupDialog.getListsPanel(this.owner);
            }
        }
        
        // Swap the panels
        JPanel pnl = panelToAdd;
        // In test mode the content panel is left alone: nothing is removed and panelToAdd itself
        // receives the add.
        if (!testMode) {
            if (pnl == null) {
                // Outside test mode, a null entry changes nothing.
                return;
            }
            // Removing first keeps only one of the two panels in the content panel.
            AbstractGroupDialog.getContentPanel(this.owner).remove(panelToRemove);
            pnl = AbstractGroupDialog.getContentPanel(this.owner);
        }
        pnl.add(panelToAdd, "Center");
        
        // After adding or removing children of a shown container, Swing needs revalidate and
        // repaint to lay out and redraw.
        this.owner.revalidate();
        this.owner.repaint();
    }
}
