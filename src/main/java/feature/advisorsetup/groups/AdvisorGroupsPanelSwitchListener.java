package feature.advisorsetup.groups;

import feature.advisorsetup.core.AccountEntry;
import feature.advisorsetup.core.SectionSwitchListener;

import javax.swing.JPanel;

/**
 * Listener that swaps the top and filter panels when the selected section changes in group profile dialogs.
 */
class AdvisorGroupsPanelSwitchListener implements SectionSwitchListener {
    
    /** The group profile dialog containing the panels to toggle. */
    final AbstractGroupProfileDialog owner;
    
    /**
     * Creates a new groups panel switch listener.
     * @param owner the parent group profile dialog
     */
    AdvisorGroupsPanelSwitchListener(AbstractGroupProfileDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Swaps the currently visible panel in the bottom container based on the selected section.
     * Removes the old panel and adds the new one, then revalidates and repaints.
     *
     * @param accountEntry the account entry indicating which section to display
     */
    @Override
    public void onSectionChanged(AccountEntry accountEntry) {
        boolean active = AbstractGroupProfileDialog.isLive();
        // The editor below is reset on every call, including a null entry or an inactive dialog.
        JPanel panelToAdd = null;
        JPanel panelToRemove = null;
        
        // Reset the editor before switching
        AbstractGroupProfileDialog.getEditor(this.owner).reset();
        
        // Determine which panel to show based on account section
        if (accountEntry != null) {
            // The id "accts" shows the top panel and any other id shows the filter panel. A null
            // entry leaves both null.
            if ("accts".equals(accountEntry.getId())) {
        panelToAdd = AbstractGroupProfileDialog.getTopPanel(this.owner);
        panelToRemove = AbstractGroupProfileDialog.getFilterPanel(this.owner);
            } else {
        panelToAdd = AbstractGroupProfileDialog.getFilterPanel(this.owner);
        panelToRemove = AbstractGroupProfileDialog.getTopPanel(this.owner);
            }
        }
        
        // Swap the panels
        JPanel ps = panelToAdd;
        // While inactive the bottom panel is left alone: nothing is removed and panelToAdd itself
        // receives the add.
        if (active) {
            if (ps == null) {
                return;
            }
            // Removing first keeps only one of the two panels in the bottom panel.
            AbstractGroupProfileDialog.getBottomPanel(this.owner).remove(panelToRemove);
            ps = AbstractGroupProfileDialog.getBottomPanel(this.owner);
        }
        ps.add(panelToAdd, "Center");  
        
        // Swing needs revalidate and repaint after the children of a shown container change.
        this.owner.revalidate();
        this.owner.repaint();
    }
}
