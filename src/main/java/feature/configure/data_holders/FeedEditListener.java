package feature.configure.data_holders;

import feature.rss.configure.SupplierPatternListener;

import belvalio.ArLinkPattern;
import belvalio.LinkPattern;

/**
 * Puts the supplier pattern edited in the supplier dialog in place of the selected one.
 */
class FeedEditListener implements SupplierPatternListener {
    final RssSourcesPanel owner;

    FeedEditListener(RssSourcesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void apply(LinkPattern pattern) {
        int row = RssSourcesPanel.getTable(owner).getSelectedRow();
        ArLinkPattern patterns = RssSourcesPanel.getPattern(owner);
        if (row < 0 || row >= patterns.size()) {
            return;
        }
        patterns.set(row, pattern);
        RssSourcesPanel.getTableModel(owner).fireTableRowsUpdated(row, row);
    }
}
