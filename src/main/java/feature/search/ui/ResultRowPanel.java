package feature.search.ui;

import java.awt.Dimension;

import javax.swing.JPanel;

/** A full-width row of the results list; it never grows taller than its content. */
@SuppressWarnings("serial")
class ResultRowPanel extends JPanel {
    final SearchResultsPanel owner;

    ResultRowPanel(SearchResultsPanel owner) {
        this.owner = owner;
        setOpaque(false);
        setAlignmentX(LEFT_ALIGNMENT);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
    }
}
