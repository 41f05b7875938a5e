package feature.configure.data_holders;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables the edit and delete buttons of the link pattern table while a row is selected.
 */
class SourceSelectionListener implements ListSelectionListener {
    final RssSourcesPanel owner;

    SourceSelectionListener(RssSourcesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting() && RssSourcesPanel.getSourcePanel(owner) != null) {
            RssSourcesPanel.getSourcePanel(owner).updateSelectionButtons();
        }
    }
}
