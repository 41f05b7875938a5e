package feature.search.ui;

import javax.swing.JComponent;
import javax.swing.JLabel;

import feature.search.SearchItem;

/** The row for results no other renderer takes: the name of the source that found them. */
class DefaultRowRenderer implements RowRenderer {
    final SearchResultsPanel owner;

    DefaultRowRenderer(SearchResultsPanel owner, ActivateItemAction unused) {
        this.owner = owner;
    }

    @Override
    public JComponent createComponent(SearchItem item) {
        final JLabel label = new JLabel(item.getTarget() == null ? "" : item.getTarget().getName());
        label.setBorder(SearchResultsPanel.createRowBorder());
        return label;
    }
}
