package feature.configure.data_holders;

import feature.rss.configure.SupplierPatternListener;

import belvalio.ArLinkPattern;
import belvalio.LinkPattern;

/**
 * Adds the supplier pattern made in the supplier dialog to the panel's working list.
 */
class JournalPanelListener implements SupplierPatternListener {
    final RssSourcesPanel owner;

    JournalPanelListener(RssSourcesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void apply(LinkPattern pattern) {
        ArLinkPattern patterns = RssSourcesPanel.getPattern(owner);
        patterns.addPattern(pattern);
        int row = patterns.size() - 1;
        RssSourcesPanel.getTableModel(owner).fireTableRowsInserted(row, row);
    }
}
